#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, their res
# is compiled with src/main/res into target/aapt/resources.ap_, and R is written for each AAR's package.
# The app's own R is src/main/java/com/zaltenix/R.java (fixed ids, pinned by res/values/public.xml).
set -e
cd "$(dirname "$0")/.."
res=(-S src/main/res) pkgs=()
for a in target/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$a" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  # aapt reads ids in their long form only, its framework (API 29) has no android:lStar, and it
  # refuses a format on a framework attr in a styleable and an @id/ used in a layout before its @+id/
  if [ -d "$d/res/values" ]; then
    sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' "$d"/res/values*/*.xml
  fi
  ls "$d"/res/layout*/*.xml >/dev/null 2>&1 && sed -i 's#"@id/#"@+id/#g' "$d"/res/layout*/*.xml
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p target/aapt/assets target/generated-sources/r
cp src/main/AndroidManifest.xml target/aapt/
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/aapt/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f target/generated-sources/r/com/zaltenix/R.java
