package com.zaltenix.ui.chat;

import androidx.compose.foundation.lazy.LazyListScope;

import com.zaltenix.json.ChatVO;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * 聊天列表 LazyListScope 内容的 lambda
 */
public final class ChatListLambda implements Function1 {
    /**
     * Captured once at construction; every invoke reuses these same values.
     */
    public final List $messages;
    /**
     * Passed through as is; no range check against $messages happens here.
     */
    public final int $selectedIndex;
    public final ChatVO $chat;
    public final Function1 $onItemClick;
    public final Function1 $onItemLongClick;
    public final Function1 $onAvatarClick;
    public final Function1 $onReplyClick;
    public final Function1 $onMoreClick;

    public ChatListLambda(List list, int i, ChatVO chatVO, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15) {
        this.$messages = list;
        this.$selectedIndex = i;
        this.$chat = chatVO;
        this.$onItemClick = function1;
        this.$onItemLongClick = function12;
        this.$onAvatarClick = function13;
        this.$onReplyClick = function14;
        this.$onMoreClick = function15;
    }

    /**
     * The argument must be a LazyListScope or the cast throws; addChatItems2's result is returned
     * unchanged.
     */
    @Override
    public final Object invoke(Object obj) {
        return ChatPageKt.addChatItems2(this.$messages, this.$selectedIndex, this.$chat, this.$onItemClick, this.$onItemLongClick, this.$onAvatarClick, this.$onReplyClick, this.$onMoreClick, (LazyListScope) obj);
    }
}
