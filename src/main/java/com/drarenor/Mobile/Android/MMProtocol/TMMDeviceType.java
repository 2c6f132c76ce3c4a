package com.drarenor.Mobile.Android.MMProtocol;

public enum TMMDeviceType implements org.apache.thrift.TEnum {
  Unknow(0),
  AndroidPhone(1),
  AndroidPad(2);

  private final int value;

  private TMMDeviceType(int value) {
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
  public static TMMDeviceType findByValue(int value) { 
    switch (value) {
      case 0:
        return Unknow;
      case 1:
        return AndroidPhone;
      case 2:
        return AndroidPad;
      default:
        return null;
    }
  }
}
