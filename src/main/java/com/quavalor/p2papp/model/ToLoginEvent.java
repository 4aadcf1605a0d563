/*
 * An empty event class with no fields or arguments; creating one is the whole message.
 */
package com.quavalor.p2papp.model;

/**
 * 通知登录事件
 */
public class ToLoginEvent {
    public ToLoginEvent() {

    }
}
