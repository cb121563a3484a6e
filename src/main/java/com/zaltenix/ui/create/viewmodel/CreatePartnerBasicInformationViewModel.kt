/*
 * Holds partner basic-information choices as Compose state. bindPartnerInfo stores an optional
 * existing partner, sets sex, then loads relationship and character options from the repository,
 * preselecting the partner's values or else the first option. confirmSelection needs a
 * relationship code and a checked character before calling back.
 */
package com.zaltenix.ui.create.viewmodel

import android.content.Context

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.zaltenix.R
import com.zaltenix.base.BaseViewModel
import com.zaltenix.json.LabelBean
import com.zaltenix.json.PartnerBasicInfo
import com.zaltenix.repository.CreateRepository

import account.ListUtils
import account.ToastUtils
import account.launchInViewModel

/** State holder for partner basic information. */
class CreatePartnerBasicInformationViewModel(val repository: CreateRepository) : BaseViewModel() {

    /** Bound partner info (if any). */
    var partnerInfo: PartnerBasicInfo? = null
        private set

    /** Relationship options. */
    val relationshipOptions = mutableStateListOf<LabelBean>()

    /** Selected relationship. */
    val selectedRelationship = mutableStateOf(LabelBean())

    /** Character options. */
    val characterOptions = mutableStateListOf<LabelBean>()

    /** Selected gender code. */
    private val sex = mutableIntStateOf(2)

    /**
     * Loads relationship options, marking selection.
     */
    fun loadRelationshipOptions() {
        // Once filled, the list is kept: later calls, including a rebind, leave options and
        // selection unchanged.
        if (ListUtils.isNotEmpty(relationshipOptions)) {
            return
        }
        launchInViewModel {
            relationshipOptions.clear()
            val data = repository.getRelationshipList()
            relationshipOptions.addAll(data)
            if (partnerInfo != null) {
                // The partner's stored relationship is selected as is, without checking that it is
                // among the fetched options.
                selectedRelationship.value = partnerInfo?.relationship ?: LabelBean()
            } else {
                selectedRelationship.value = relationshipOptions.firstOrNull() ?: LabelBean()
            }
        }
    }

    /** @return current gender code. */
    fun getSex(): Int {
        return sex.intValue
    }

    /** Updates gender code. */
    fun setSex(value: Int) {
        sex.intValue = value
    }

    /** Loads character options from the repository, marking selection. */
    fun loadCharacterOptions() {
        if (ListUtils.isNotEmpty(characterOptions)) {
            return
        }
        launchInViewModel {
            characterOptions.clear()
            val data = repository.getCharacterList().toList()
            if (partnerInfo != null) {
                // Checks each fetched option whose code matches one of the partner's characters;
                // items are mutated before being added, so no state write is needed.
                data.forEach { item ->
                    val selected = partnerInfo?.character?.find { it.code == item.code }
                    if (selected != null) {
                        item.isChecked = true
                    }
                }
            } else {
                // New partners start with the first option checked; an empty result checks
                // nothing.
                data.firstOrNull()?.isChecked = true
            }
            characterOptions.addAll(data)
        }
    }

    /** Validates selections and triggers the completion callback. */
    fun confirmSelection(context: Context, callBack: () -> Unit) {
        // Relationship is validated before characters, so only the first missing choice is toasted
        // and callBack is skipped.
        if (selectedRelationship.value.code.isEmpty()) {
            ToastUtils.show(context.getString(R.string.create_toast_select_relation))
            return
        }
        val selectedCharacters = characterOptions.filter { it.isChecked }
        if (selectedCharacters.isEmpty()) {
            ToastUtils.show(context.getString(R.string.create_toast_select_character))
            return
        }
        callBack.invoke()
    }

    /** Toggles character selection at [index]. */
    fun toggleCharacter(index: Int) {
        val item = characterOptions[index]
        // Writing a copy back is a change the state list observes; flipping isChecked on the
        // shared object would not be. An out-of-range index throws.
        characterOptions[index] = item.copy(isChecked = !item.isChecked)
    }

    /** Binds existing partner info for edit mode. */
    fun bindPartnerInfo(info: PartnerBasicInfo?) {
        partnerInfo = info
        // Without a partner or sex, falls back to 2, the same as the field's initial value.
        setSex(info?.sex ?: 2)
        loadRelationshipOptions()
        loadCharacterOptions()
    }
}
