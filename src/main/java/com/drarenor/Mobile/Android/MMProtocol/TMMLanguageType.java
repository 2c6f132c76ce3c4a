package com.drarenor.Mobile.Android.MMProtocol;

public enum TMMLanguageType implements org.apache.thrift.TEnum {
  zhTW(1),
  enUS(2),
  zhCN(3);

  private final int value;

  private TMMLanguageType(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value, as defined in the Thrift IDL.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find a the enum type by its integer value, as defined in the Thrift IDL.
   * @return null if the value is not found.
   */
  public static TMMLanguageType findByValue(int value) { 
    switch (value) {
      case 1:
        return zhTW;
      case 2:
        return enUS;
      case 3:
        return zhCN;
      default:
        return null;
    }
  }
}
