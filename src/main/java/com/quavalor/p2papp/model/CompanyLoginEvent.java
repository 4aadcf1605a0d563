/*
 * An empty event class with no fields; its type alone carries the signal.
 */
package com.quavalor.p2papp.model;

public class CompanyLoginEvent {

    public CompanyLoginEvent() {
    }

}
