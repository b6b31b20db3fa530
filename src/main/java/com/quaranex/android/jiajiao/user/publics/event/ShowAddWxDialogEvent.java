/*
 * Empty class whose type alone carries the signal, with no payload.
 */
package com.quaranex.android.jiajiao.user.publics.event;

public class ShowAddWxDialogEvent {
}
