/*
 * Empty final class with no fields, methods or state.
 */
package com.quaranex.android.jiajiao.user.conversation.db;

public final class ConversationDbHelper {
}
