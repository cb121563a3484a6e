/*
 * Final, non-instantiable table mapping three names to the consecutive integers 2130968576,
 * 2130968577 and 2130968578.
 */
package dev.utils;

public final class R$bool {

    private R$bool() {
    }

    public static int abc_action_bar_embed_tabs = 2130968576;
    public static int abc_config_actionMenuItemAllCaps = 2130968577;
    public static int mtrl_btn_textappearance_all_caps = 2130968578;
}
