/*
 * Selects the provider that ConfigurationContext forwards a call to.
 */
package com.drarenor.Mobile.Configuration;

/**
 * 設定停留的範圍
 *
 */
public enum Scope {

    UserCurrent,

    UserPersistence,

    SystemPersistence
}
