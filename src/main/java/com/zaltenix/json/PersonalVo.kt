package com.zaltenix.json

import kotlinx.serialization.Serializable

//角色信息
@Serializable
data class PersonalVo(
    val characterDesc:String = "",     //人物描述
    val characterSet:String = "",      //人物设定
    val mateName:String = "",          //角色名称
    val prologue:String = "",          //开场白
    val gender:String = "0",            //性别
    val avatar: String = "",
    val pictureList:List<String>,        //相册
    val voice: TimbreBean,         //音色
    val relationship: LabelBean,     //关系
    val characterList:List<LabelBean>,    //个性
    val tagCodeList:List<String>,    //标签
    val tagList:List<LabelBean>? = null
)
