/*
 * Selectable user languages, stored by enum name in UserInfo.
 */
package com.drarenor.Mobile.Identity;

public enum LanguageType
{
    zhTW,zhCN,enUS
}
