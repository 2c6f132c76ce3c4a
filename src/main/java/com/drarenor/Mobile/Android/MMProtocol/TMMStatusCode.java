package com.drarenor.Mobile.Android.MMProtocol;

public enum TMMStatusCode implements org.apache.thrift.TEnum {
  OK(0),
  Error(1);

  private final int value;

  private TMMStatusCode(int value) {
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
  public static TMMStatusCode findByValue(int value) { 
    switch (value) {
      case 0:
        return OK;
      case 1:
        return Error;
      default:
        return null;
    }
  }
}
