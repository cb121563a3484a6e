/*
 * Wraps the app's create-flow and image HTTP endpoints as suspend functions, each running one
 * request inside coroutineScope and awaiting the body parsed into the given bean type. Request
 * bodies are built three ways: a serialized bean, key-value pairs, or an org.json object. playTts
 * is the only two-step call: it posts first, then downloads the audio the reply points to. The
 * class holds no state of its own.
 */
package com.zaltenix.repository

import account.AudioUrlHelper
import com.drake.net.Get
import com.drake.net.Post
import com.zaltenix.json.BizImageTaskVo
import com.zaltenix.json.CreateAgentRequestBean
import com.zaltenix.json.FieldBean
import com.zaltenix.json.LabelBean
import com.zaltenix.json.ModelBean
import com.zaltenix.json.PersonalVo
import com.zaltenix.json.PolishBean
import com.zaltenix.json.TimbreBean
import com.zaltenix.network.ApiClient
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject

class CreateRepository : BaseRepository() {

    suspend fun getCharacterList() = coroutineScope {
        Get<List<LabelBean>>("/app/mate/create/characterList").await()
    }

    /**
     * 创建智能体
     */
    suspend fun createAgent(bean: CreateAgentRequestBean) = coroutineScope {
        Post<FieldBean>("/app/mate/create/create") {
            // encodeToString needs a compile-time serializer for CreateAgentRequestBean, so every
            // field of the bean is sent as given.
            json(Json.encodeToString(bean))
        }.await()
    }

    suspend fun playTts(voiceCode: String) = coroutineScope {
        val bean = Post<FieldBean>("/app/mate/create/tts/play") {
            // Sends a one-field JSON object whose only key is voiceCode.
            json("voiceCode" to voiceCode)
        }.await()
        // The returned field may be a key or a URL: AudioUrlHelper makes it the URL to download,
        // and names the cached file after that URL.
        val playUrl = AudioUrlHelper.buildUrl(bean.field)
        // The download starts only after the post's await returns, and its result is this
        // function's result.
        ApiClient.downloadFile(playUrl, AudioUrlHelper.toFileName(playUrl))
    }

    suspend fun generatePersona() = coroutineScope {
        Get<PersonalVo>("/app/mate/create/generatePersonaV2").await()
    }

    suspend fun generateImage(modelId: String, prompt: String) = coroutineScope {
        // Both keys go in the JSON body, not in the URL.
        val jsonObject = JSONObject()
        jsonObject.put("prompt", prompt)
        jsonObject.put("modelId", modelId)
        Post<BizImageTaskVo>("/app/image/getImgByModel") {
            json(jsonObject)
        }.await()
    }

    suspend fun getImageList(sex: Int?) = coroutineScope {
        Get<List<ModelBean>>("/app/image/list") {
            // sex is sent only when non-null (a null param would go as a bare "sex" with no value).
            sex?.let { param("sex", it) }
        }.await()
    }

    suspend fun polish(typeCode: String, text: String) = coroutineScope {
        Get<PolishBean>("/app/mate/create/polish") {
            param("typeCode", typeCode)
            // text goes as a query parameter, so it is URL-encoded into the request line rather
            // than sent as a body.
            param("text", text)
        }.await()
    }

    suspend fun getRelationshipList() = coroutineScope {
        Get<List<LabelBean>>("/app/mate/create/relationshipList").await()
    }

    suspend fun getVoiceList(gender: Int? = null) = coroutineScope {
        Get<List<TimbreBean>>("/app/mate/create/voiceList") {
            // gender defaults to null, so a call with no argument sends no gender parameter at
            // all.
            gender?.let {
                param("gender", it)
            }
        }.await()
    }
}
