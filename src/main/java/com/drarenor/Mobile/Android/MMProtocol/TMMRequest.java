package com.drarenor.Mobile.Android.MMProtocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

@SuppressWarnings({"cast", "rawtypes", "serial", "unchecked"})
public class TMMRequest implements org.apache.thrift.TBase<TMMRequest, TMMRequest._Fields>, java.io.Serializable, Cloneable, Comparable<TMMRequest> {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TMMRequest");

  private static final org.apache.thrift.protocol.TField TIMESTAMP_FIELD_DESC = new org.apache.thrift.protocol.TField("Timestamp", org.apache.thrift.protocol.TType.I64, (short)1);
  private static final org.apache.thrift.protocol.TField REQUEST_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("RequestId", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField REQUEST_VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("RequestVersion", org.apache.thrift.protocol.TType.STRUCT, (short)3);
  private static final org.apache.thrift.protocol.TField STRING_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("StringHeader", org.apache.thrift.protocol.TType.MAP, (short)20);
  private static final org.apache.thrift.protocol.TField BOOLEAN_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("BooleanHeader", org.apache.thrift.protocol.TType.MAP, (short)21);
  private static final org.apache.thrift.protocol.TField INT_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("IntHeader", org.apache.thrift.protocol.TType.MAP, (short)22);
  private static final org.apache.thrift.protocol.TField DOUBLE_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("DoubleHeader", org.apache.thrift.protocol.TType.MAP, (short)23);
  private static final org.apache.thrift.protocol.TField BINARY_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("BinaryHeader", org.apache.thrift.protocol.TType.MAP, (short)24);
  private static final org.apache.thrift.protocol.TField VERSION_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("VersionHeader", org.apache.thrift.protocol.TType.MAP, (short)25);
  private static final org.apache.thrift.protocol.TField UUIDHEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("UUIDHeader", org.apache.thrift.protocol.TType.MAP, (short)26);
  private static final org.apache.thrift.protocol.TField TIMESTAMP_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("TimestampHeader", org.apache.thrift.protocol.TType.MAP, (short)27);
  private static final org.apache.thrift.protocol.TField DATE_TIME_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("DateTimeHeader", org.apache.thrift.protocol.TType.MAP, (short)28);
  private static final org.apache.thrift.protocol.TField CONTENT_FIELD_DESC = new org.apache.thrift.protocol.TField("Content", org.apache.thrift.protocol.TType.MAP, (short)30);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMRequestStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMRequestTupleSchemeFactory());
  }

  public long Timestamp; // required
  public ByteBuffer RequestId; // required
  public TMMVersion RequestVersion; // required
  public Map<String,String> StringHeader;
  public Map<String,Boolean> BooleanHeader;
  public Map<String,Integer> IntHeader;
  public Map<String,Double> DoubleHeader;
  public Map<String,ByteBuffer> BinaryHeader;
  public Map<String,TMMVersion> VersionHeader;
  public Map<String,ByteBuffer> UUIDHeader;
  public Map<String,Long> TimestampHeader;
  public Map<String,Long> DateTimeHeader;
  public Map<String,TMMObject> Content;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    TIMESTAMP((short)1, "Timestamp"),
    REQUEST_ID((short)2, "RequestId"),
    REQUEST_VERSION((short)3, "RequestVersion"),
    STRING_HEADER((short)20, "StringHeader"),
    BOOLEAN_HEADER((short)21, "BooleanHeader"),
    INT_HEADER((short)22, "IntHeader"),
    DOUBLE_HEADER((short)23, "DoubleHeader"),
    BINARY_HEADER((short)24, "BinaryHeader"),
    VERSION_HEADER((short)25, "VersionHeader"),
    UUIDHEADER((short)26, "UUIDHeader"),
    TIMESTAMP_HEADER((short)27, "TimestampHeader"),
    DATE_TIME_HEADER((short)28, "DateTimeHeader"),
    CONTENT((short)30, "Content");

    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      switch(fieldId) {
        case 1: // TIMESTAMP
          return TIMESTAMP;
        case 2: // REQUEST_ID
          return REQUEST_ID;
        case 3: // REQUEST_VERSION
          return REQUEST_VERSION;
        case 20: // STRING_HEADER
          return STRING_HEADER;
        case 21: // BOOLEAN_HEADER
          return BOOLEAN_HEADER;
        case 22: // INT_HEADER
          return INT_HEADER;
        case 23: // DOUBLE_HEADER
          return DOUBLE_HEADER;
        case 24: // BINARY_HEADER
          return BINARY_HEADER;
        case 25: // VERSION_HEADER
          return VERSION_HEADER;
        case 26: // UUIDHEADER
          return UUIDHEADER;
        case 27: // TIMESTAMP_HEADER
          return TIMESTAMP_HEADER;
        case 28: // DATE_TIME_HEADER
          return DATE_TIME_HEADER;
        case 30: // CONTENT
          return CONTENT;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __TIMESTAMP_ISSET_ID = 0;
  private byte __isset_bitfield = 0;
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.TIMESTAMP, new org.apache.thrift.meta_data.FieldMetaData("Timestamp", org.apache.thrift.TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64        , "Timestamp")));
    tmpMap.put(_Fields.REQUEST_ID, new org.apache.thrift.meta_data.FieldMetaData("RequestId", org.apache.thrift.TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        , "UUID")));
    tmpMap.put(_Fields.REQUEST_VERSION, new org.apache.thrift.meta_data.FieldMetaData("RequestVersion", org.apache.thrift.TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, TMMVersion.class)));
    tmpMap.put(_Fields.STRING_HEADER, new org.apache.thrift.meta_data.FieldMetaData("StringHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING))));
    tmpMap.put(_Fields.BOOLEAN_HEADER, new org.apache.thrift.meta_data.FieldMetaData("BooleanHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL))));
    tmpMap.put(_Fields.INT_HEADER, new org.apache.thrift.meta_data.FieldMetaData("IntHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32))));
    tmpMap.put(_Fields.DOUBLE_HEADER, new org.apache.thrift.meta_data.FieldMetaData("DoubleHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.DOUBLE))));
    tmpMap.put(_Fields.BINARY_HEADER, new org.apache.thrift.meta_data.FieldMetaData("BinaryHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING            , true))));
    tmpMap.put(_Fields.VERSION_HEADER, new org.apache.thrift.meta_data.FieldMetaData("VersionHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, TMMVersion.class))));
    tmpMap.put(_Fields.UUIDHEADER, new org.apache.thrift.meta_data.FieldMetaData("UUIDHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        , "UUID"))));
    tmpMap.put(_Fields.TIMESTAMP_HEADER, new org.apache.thrift.meta_data.FieldMetaData("TimestampHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64        , "Timestamp"))));
    tmpMap.put(_Fields.DATE_TIME_HEADER, new org.apache.thrift.meta_data.FieldMetaData("DateTimeHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64))));
    tmpMap.put(_Fields.CONTENT, new org.apache.thrift.meta_data.FieldMetaData("Content", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT        , "TMMObject"))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TMMRequest.class, metaDataMap);
  }

  public TMMRequest() {
  }

  public TMMRequest(
    long Timestamp,
    ByteBuffer RequestId,
    TMMVersion RequestVersion,
    Map<String,String> StringHeader,
    Map<String,Boolean> BooleanHeader,
    Map<String,Integer> IntHeader,
    Map<String,Double> DoubleHeader,
    Map<String,ByteBuffer> BinaryHeader,
    Map<String,TMMVersion> VersionHeader,
    Map<String,ByteBuffer> UUIDHeader,
    Map<String,Long> TimestampHeader,
    Map<String,Long> DateTimeHeader,
    Map<String,TMMObject> Content)
  {
    this();
    this.Timestamp = Timestamp;
    setTimestampIsSet(true);
    this.RequestId = org.apache.thrift.TBaseHelper.copyBinary(RequestId);
    this.RequestVersion = RequestVersion;
    this.StringHeader = StringHeader;
    this.BooleanHeader = BooleanHeader;
    this.IntHeader = IntHeader;
    this.DoubleHeader = DoubleHeader;
    this.BinaryHeader = BinaryHeader;
    this.VersionHeader = VersionHeader;
    this.UUIDHeader = UUIDHeader;
    this.TimestampHeader = TimestampHeader;
    this.DateTimeHeader = DateTimeHeader;
    this.Content = Content;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TMMRequest(TMMRequest other) {
    __isset_bitfield = other.__isset_bitfield;
    this.Timestamp = other.Timestamp;
    if (other.isSetRequestId()) {
      this.RequestId = other.RequestId;
    }
    if (other.isSetRequestVersion()) {
      this.RequestVersion = new TMMVersion(other.RequestVersion);
    }
    if (other.isSetStringHeader()) {
      Map<String,String> __this__StringHeader = new HashMap<String,String>(other.StringHeader);
      this.StringHeader = __this__StringHeader;
    }
    if (other.isSetBooleanHeader()) {
      Map<String,Boolean> __this__BooleanHeader = new HashMap<String,Boolean>(other.BooleanHeader);
      this.BooleanHeader = __this__BooleanHeader;
    }
    if (other.isSetIntHeader()) {
      Map<String,Integer> __this__IntHeader = new HashMap<String,Integer>(other.IntHeader);
      this.IntHeader = __this__IntHeader;
    }
    if (other.isSetDoubleHeader()) {
      Map<String,Double> __this__DoubleHeader = new HashMap<String,Double>(other.DoubleHeader);
      this.DoubleHeader = __this__DoubleHeader;
    }
    if (other.isSetBinaryHeader()) {
      Map<String,ByteBuffer> __this__BinaryHeader = new HashMap<String,ByteBuffer>(other.BinaryHeader);
      this.BinaryHeader = __this__BinaryHeader;
    }
    if (other.isSetVersionHeader()) {
      Map<String,TMMVersion> __this__VersionHeader = new HashMap<String,TMMVersion>(other.VersionHeader.size());
      for (Map.Entry<String, TMMVersion> other_element : other.VersionHeader.entrySet()) {

        String other_element_key = other_element.getKey();
        TMMVersion other_element_value = other_element.getValue();

        String __this__VersionHeader_copy_key = other_element_key;

        TMMVersion __this__VersionHeader_copy_value = new TMMVersion(other_element_value);

        __this__VersionHeader.put(__this__VersionHeader_copy_key, __this__VersionHeader_copy_value);
      }
      this.VersionHeader = __this__VersionHeader;
    }
    if (other.isSetUUIDHeader()) {
      Map<String,ByteBuffer> __this__UUIDHeader = new HashMap<String,ByteBuffer>(other.UUIDHeader.size());
      for (Map.Entry<String, ByteBuffer> other_element : other.UUIDHeader.entrySet()) {

        String other_element_key = other_element.getKey();
        ByteBuffer other_element_value = other_element.getValue();

        String __this__UUIDHeader_copy_key = other_element_key;

        ByteBuffer __this__UUIDHeader_copy_value = other_element_value;

        __this__UUIDHeader.put(__this__UUIDHeader_copy_key, __this__UUIDHeader_copy_value);
      }
      this.UUIDHeader = __this__UUIDHeader;
    }
    if (other.isSetTimestampHeader()) {
      Map<String,Long> __this__TimestampHeader = new HashMap<String,Long>(other.TimestampHeader.size());
      for (Map.Entry<String, Long> other_element : other.TimestampHeader.entrySet()) {

        String other_element_key = other_element.getKey();
        Long other_element_value = other_element.getValue();

        String __this__TimestampHeader_copy_key = other_element_key;

        Long __this__TimestampHeader_copy_value = other_element_value;

        __this__TimestampHeader.put(__this__TimestampHeader_copy_key, __this__TimestampHeader_copy_value);
      }
      this.TimestampHeader = __this__TimestampHeader;
    }
    if (other.isSetDateTimeHeader()) {
      Map<String,Long> __this__DateTimeHeader = new HashMap<String,Long>(other.DateTimeHeader);
      this.DateTimeHeader = __this__DateTimeHeader;
    }
    if (other.isSetContent()) {
      Map<String,TMMObject> __this__Content = new HashMap<String,TMMObject>(other.Content.size());
      for (Map.Entry<String, TMMObject> other_element : other.Content.entrySet()) {

        String other_element_key = other_element.getKey();
        TMMObject other_element_value = other_element.getValue();

        String __this__Content_copy_key = other_element_key;

        TMMObject __this__Content_copy_value = other_element_value;

        __this__Content.put(__this__Content_copy_key, __this__Content_copy_value);
      }
      this.Content = __this__Content;
    }
  }

  public TMMRequest deepCopy() {
    return new TMMRequest(this);
  }

  @Override
  public void clear() {
    setTimestampIsSet(false);
    this.Timestamp = 0;
    this.RequestId = null;
    this.RequestVersion = null;
    this.StringHeader = null;
    this.BooleanHeader = null;
    this.IntHeader = null;
    this.DoubleHeader = null;
    this.BinaryHeader = null;
    this.VersionHeader = null;
    this.UUIDHeader = null;
    this.TimestampHeader = null;
    this.DateTimeHeader = null;
    this.Content = null;
  }

  public long getTimestamp() {
    return this.Timestamp;
  }

  public TMMRequest setTimestamp(long Timestamp) {
    this.Timestamp = Timestamp;
    setTimestampIsSet(true);
    return this;
  }

  public void unsetTimestamp() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __TIMESTAMP_ISSET_ID);
  }

  /** Returns true if field Timestamp is set (has been assigned a value) and false otherwise */
  public boolean isSetTimestamp() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __TIMESTAMP_ISSET_ID);
  }

  public void setTimestampIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __TIMESTAMP_ISSET_ID, value);
  }

  public byte[] getRequestId() {
    setRequestId(org.apache.thrift.TBaseHelper.rightSize(RequestId));
    return RequestId == null ? null : RequestId.array();
  }

  public ByteBuffer bufferForRequestId() {
    return org.apache.thrift.TBaseHelper.copyBinary(RequestId);
  }

  public TMMRequest setRequestId(byte[] RequestId) {
    this.RequestId = RequestId == null ? (ByteBuffer)null : ByteBuffer.wrap(Arrays.copyOf(RequestId, RequestId.length));
    return this;
  }

  public TMMRequest setRequestId(ByteBuffer RequestId) {
    this.RequestId = org.apache.thrift.TBaseHelper.copyBinary(RequestId);
    return this;
  }

  public void unsetRequestId() {
    this.RequestId = null;
  }

  /** Returns true if field RequestId is set (has been assigned a value) and false otherwise */
  public boolean isSetRequestId() {
    return this.RequestId != null;
  }

  public void setRequestIdIsSet(boolean value) {
    if (!value) {
      this.RequestId = null;
    }
  }

  public TMMVersion getRequestVersion() {
    return this.RequestVersion;
  }

  public TMMRequest setRequestVersion(TMMVersion RequestVersion) {
    this.RequestVersion = RequestVersion;
    return this;
  }

  public void unsetRequestVersion() {
    this.RequestVersion = null;
  }

  /** Returns true if field RequestVersion is set (has been assigned a value) and false otherwise */
  public boolean isSetRequestVersion() {
    return this.RequestVersion != null;
  }

  public void setRequestVersionIsSet(boolean value) {
    if (!value) {
      this.RequestVersion = null;
    }
  }

  public int getStringHeaderSize() {
    return (this.StringHeader == null) ? 0 : this.StringHeader.size();
  }

  public void putToStringHeader(String key, String val) {
    if (this.StringHeader == null) {
      this.StringHeader = new HashMap<String,String>();
    }
    this.StringHeader.put(key, val);
  }

  public Map<String,String> getStringHeader() {
    return this.StringHeader;
  }

  public TMMRequest setStringHeader(Map<String,String> StringHeader) {
    this.StringHeader = StringHeader;
    return this;
  }

  public void unsetStringHeader() {
    this.StringHeader = null;
  }

  /** Returns true if field StringHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetStringHeader() {
    return this.StringHeader != null;
  }

  public void setStringHeaderIsSet(boolean value) {
    if (!value) {
      this.StringHeader = null;
    }
  }

  public int getBooleanHeaderSize() {
    return (this.BooleanHeader == null) ? 0 : this.BooleanHeader.size();
  }

  public void putToBooleanHeader(String key, boolean val) {
    if (this.BooleanHeader == null) {
      this.BooleanHeader = new HashMap<String,Boolean>();
    }
    this.BooleanHeader.put(key, val);
  }

  public Map<String,Boolean> getBooleanHeader() {
    return this.BooleanHeader;
  }

  public TMMRequest setBooleanHeader(Map<String,Boolean> BooleanHeader) {
    this.BooleanHeader = BooleanHeader;
    return this;
  }

  public void unsetBooleanHeader() {
    this.BooleanHeader = null;
  }

  /** Returns true if field BooleanHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetBooleanHeader() {
    return this.BooleanHeader != null;
  }

  public void setBooleanHeaderIsSet(boolean value) {
    if (!value) {
      this.BooleanHeader = null;
    }
  }

  public int getIntHeaderSize() {
    return (this.IntHeader == null) ? 0 : this.IntHeader.size();
  }

  public void putToIntHeader(String key, int val) {
    if (this.IntHeader == null) {
      this.IntHeader = new HashMap<String,Integer>();
    }
    this.IntHeader.put(key, val);
  }

  public Map<String,Integer> getIntHeader() {
    return this.IntHeader;
  }

  public TMMRequest setIntHeader(Map<String,Integer> IntHeader) {
    this.IntHeader = IntHeader;
    return this;
  }

  public void unsetIntHeader() {
    this.IntHeader = null;
  }

  /** Returns true if field IntHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetIntHeader() {
    return this.IntHeader != null;
  }

  public void setIntHeaderIsSet(boolean value) {
    if (!value) {
      this.IntHeader = null;
    }
  }

  public int getDoubleHeaderSize() {
    return (this.DoubleHeader == null) ? 0 : this.DoubleHeader.size();
  }

  public void putToDoubleHeader(String key, double val) {
    if (this.DoubleHeader == null) {
      this.DoubleHeader = new HashMap<String,Double>();
    }
    this.DoubleHeader.put(key, val);
  }

  public Map<String,Double> getDoubleHeader() {
    return this.DoubleHeader;
  }

  public TMMRequest setDoubleHeader(Map<String,Double> DoubleHeader) {
    this.DoubleHeader = DoubleHeader;
    return this;
  }

  public void unsetDoubleHeader() {
    this.DoubleHeader = null;
  }

  /** Returns true if field DoubleHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetDoubleHeader() {
    return this.DoubleHeader != null;
  }

  public void setDoubleHeaderIsSet(boolean value) {
    if (!value) {
      this.DoubleHeader = null;
    }
  }

  public int getBinaryHeaderSize() {
    return (this.BinaryHeader == null) ? 0 : this.BinaryHeader.size();
  }

  public void putToBinaryHeader(String key, ByteBuffer val) {
    if (this.BinaryHeader == null) {
      this.BinaryHeader = new HashMap<String,ByteBuffer>();
    }
    this.BinaryHeader.put(key, val);
  }

  public Map<String,ByteBuffer> getBinaryHeader() {
    return this.BinaryHeader;
  }

  public TMMRequest setBinaryHeader(Map<String,ByteBuffer> BinaryHeader) {
    this.BinaryHeader = BinaryHeader;
    return this;
  }

  public void unsetBinaryHeader() {
    this.BinaryHeader = null;
  }

  /** Returns true if field BinaryHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetBinaryHeader() {
    return this.BinaryHeader != null;
  }

  public void setBinaryHeaderIsSet(boolean value) {
    if (!value) {
      this.BinaryHeader = null;
    }
  }

  public int getVersionHeaderSize() {
    return (this.VersionHeader == null) ? 0 : this.VersionHeader.size();
  }

  public void putToVersionHeader(String key, TMMVersion val) {
    if (this.VersionHeader == null) {
      this.VersionHeader = new HashMap<String,TMMVersion>();
    }
    this.VersionHeader.put(key, val);
  }

  public Map<String,TMMVersion> getVersionHeader() {
    return this.VersionHeader;
  }

  public TMMRequest setVersionHeader(Map<String,TMMVersion> VersionHeader) {
    this.VersionHeader = VersionHeader;
    return this;
  }

  public void unsetVersionHeader() {
    this.VersionHeader = null;
  }

  /** Returns true if field VersionHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetVersionHeader() {
    return this.VersionHeader != null;
  }

  public void setVersionHeaderIsSet(boolean value) {
    if (!value) {
      this.VersionHeader = null;
    }
  }

  public int getUUIDHeaderSize() {
    return (this.UUIDHeader == null) ? 0 : this.UUIDHeader.size();
  }

  public void putToUUIDHeader(String key, ByteBuffer val) {
    if (this.UUIDHeader == null) {
      this.UUIDHeader = new HashMap<String,ByteBuffer>();
    }
    this.UUIDHeader.put(key, val);
  }

  public Map<String,ByteBuffer> getUUIDHeader() {
    return this.UUIDHeader;
  }

  public TMMRequest setUUIDHeader(Map<String,ByteBuffer> UUIDHeader) {
    this.UUIDHeader = UUIDHeader;
    return this;
  }

  public void unsetUUIDHeader() {
    this.UUIDHeader = null;
  }

  /** Returns true if field UUIDHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetUUIDHeader() {
    return this.UUIDHeader != null;
  }

  public void setUUIDHeaderIsSet(boolean value) {
    if (!value) {
      this.UUIDHeader = null;
    }
  }

  public int getTimestampHeaderSize() {
    return (this.TimestampHeader == null) ? 0 : this.TimestampHeader.size();
  }

  public void putToTimestampHeader(String key, long val) {
    if (this.TimestampHeader == null) {
      this.TimestampHeader = new HashMap<String,Long>();
    }
    this.TimestampHeader.put(key, val);
  }

  public Map<String,Long> getTimestampHeader() {
    return this.TimestampHeader;
  }

  public TMMRequest setTimestampHeader(Map<String,Long> TimestampHeader) {
    this.TimestampHeader = TimestampHeader;
    return this;
  }

  public void unsetTimestampHeader() {
    this.TimestampHeader = null;
  }

  /** Returns true if field TimestampHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetTimestampHeader() {
    return this.TimestampHeader != null;
  }

  public void setTimestampHeaderIsSet(boolean value) {
    if (!value) {
      this.TimestampHeader = null;
    }
  }

  public int getDateTimeHeaderSize() {
    return (this.DateTimeHeader == null) ? 0 : this.DateTimeHeader.size();
  }

  public void putToDateTimeHeader(String key, long val) {
    if (this.DateTimeHeader == null) {
      this.DateTimeHeader = new HashMap<String,Long>();
    }
    this.DateTimeHeader.put(key, val);
  }

  public Map<String,Long> getDateTimeHeader() {
    return this.DateTimeHeader;
  }

  public TMMRequest setDateTimeHeader(Map<String,Long> DateTimeHeader) {
    this.DateTimeHeader = DateTimeHeader;
    return this;
  }

  public void unsetDateTimeHeader() {
    this.DateTimeHeader = null;
  }

  /** Returns true if field DateTimeHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetDateTimeHeader() {
    return this.DateTimeHeader != null;
  }

  public void setDateTimeHeaderIsSet(boolean value) {
    if (!value) {
      this.DateTimeHeader = null;
    }
  }

  public int getContentSize() {
    return (this.Content == null) ? 0 : this.Content.size();
  }

  public void putToContent(String key, TMMObject val) {
    if (this.Content == null) {
      this.Content = new HashMap<String,TMMObject>();
    }
    this.Content.put(key, val);
  }

  public Map<String,TMMObject> getContent() {
    return this.Content;
  }

  public TMMRequest setContent(Map<String,TMMObject> Content) {
    this.Content = Content;
    return this;
  }

  public void unsetContent() {
    this.Content = null;
  }

  /** Returns true if field Content is set (has been assigned a value) and false otherwise */
  public boolean isSetContent() {
    return this.Content != null;
  }

  public void setContentIsSet(boolean value) {
    if (!value) {
      this.Content = null;
    }
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case TIMESTAMP:
      if (value == null) {
        unsetTimestamp();
      } else {
        setTimestamp((Long)value);
      }
      break;

    case REQUEST_ID:
      if (value == null) {
        unsetRequestId();
      } else {
        setRequestId((ByteBuffer)value);
      }
      break;

    case REQUEST_VERSION:
      if (value == null) {
        unsetRequestVersion();
      } else {
        setRequestVersion((TMMVersion)value);
      }
      break;

    case STRING_HEADER:
      if (value == null) {
        unsetStringHeader();
      } else {
        setStringHeader((Map<String,String>)value);
      }
      break;

    case BOOLEAN_HEADER:
      if (value == null) {
        unsetBooleanHeader();
      } else {
        setBooleanHeader((Map<String,Boolean>)value);
      }
      break;

    case INT_HEADER:
      if (value == null) {
        unsetIntHeader();
      } else {
        setIntHeader((Map<String,Integer>)value);
      }
      break;

    case DOUBLE_HEADER:
      if (value == null) {
        unsetDoubleHeader();
      } else {
        setDoubleHeader((Map<String,Double>)value);
      }
      break;

    case BINARY_HEADER:
      if (value == null) {
        unsetBinaryHeader();
      } else {
        setBinaryHeader((Map<String,ByteBuffer>)value);
      }
      break;

    case VERSION_HEADER:
      if (value == null) {
        unsetVersionHeader();
      } else {
        setVersionHeader((Map<String,TMMVersion>)value);
      }
      break;

    case UUIDHEADER:
      if (value == null) {
        unsetUUIDHeader();
      } else {
        setUUIDHeader((Map<String,ByteBuffer>)value);
      }
      break;

    case TIMESTAMP_HEADER:
      if (value == null) {
        unsetTimestampHeader();
      } else {
        setTimestampHeader((Map<String,Long>)value);
      }
      break;

    case DATE_TIME_HEADER:
      if (value == null) {
        unsetDateTimeHeader();
      } else {
        setDateTimeHeader((Map<String,Long>)value);
      }
      break;

    case CONTENT:
      if (value == null) {
        unsetContent();
      } else {
        setContent((Map<String,TMMObject>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case TIMESTAMP:
      return getTimestamp();

    case REQUEST_ID:
      return getRequestId();

    case REQUEST_VERSION:
      return getRequestVersion();

    case STRING_HEADER:
      return getStringHeader();

    case BOOLEAN_HEADER:
      return getBooleanHeader();

    case INT_HEADER:
      return getIntHeader();

    case DOUBLE_HEADER:
      return getDoubleHeader();

    case BINARY_HEADER:
      return getBinaryHeader();

    case VERSION_HEADER:
      return getVersionHeader();

    case UUIDHEADER:
      return getUUIDHeader();

    case TIMESTAMP_HEADER:
      return getTimestampHeader();

    case DATE_TIME_HEADER:
      return getDateTimeHeader();

    case CONTENT:
      return getContent();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case TIMESTAMP:
      return isSetTimestamp();
    case REQUEST_ID:
      return isSetRequestId();
    case REQUEST_VERSION:
      return isSetRequestVersion();
    case STRING_HEADER:
      return isSetStringHeader();
    case BOOLEAN_HEADER:
      return isSetBooleanHeader();
    case INT_HEADER:
      return isSetIntHeader();
    case DOUBLE_HEADER:
      return isSetDoubleHeader();
    case BINARY_HEADER:
      return isSetBinaryHeader();
    case VERSION_HEADER:
      return isSetVersionHeader();
    case UUIDHEADER:
      return isSetUUIDHeader();
    case TIMESTAMP_HEADER:
      return isSetTimestampHeader();
    case DATE_TIME_HEADER:
      return isSetDateTimeHeader();
    case CONTENT:
      return isSetContent();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TMMRequest)
      return this.equals((TMMRequest)that);
    return false;
  }

  public boolean equals(TMMRequest that) {
    if (that == null)
      return false;

    boolean this_present_Timestamp = true;
    boolean that_present_Timestamp = true;
    if (this_present_Timestamp || that_present_Timestamp) {
      if (!(this_present_Timestamp && that_present_Timestamp))
        return false;
      if (this.Timestamp != that.Timestamp)
        return false;
    }

    boolean this_present_RequestId = true && this.isSetRequestId();
    boolean that_present_RequestId = true && that.isSetRequestId();
    if (this_present_RequestId || that_present_RequestId) {
      if (!(this_present_RequestId && that_present_RequestId))
        return false;
      if (!this.RequestId.equals(that.RequestId))
        return false;
    }

    boolean this_present_RequestVersion = true && this.isSetRequestVersion();
    boolean that_present_RequestVersion = true && that.isSetRequestVersion();
    if (this_present_RequestVersion || that_present_RequestVersion) {
      if (!(this_present_RequestVersion && that_present_RequestVersion))
        return false;
      if (!this.RequestVersion.equals(that.RequestVersion))
        return false;
    }

    boolean this_present_StringHeader = true && this.isSetStringHeader();
    boolean that_present_StringHeader = true && that.isSetStringHeader();
    if (this_present_StringHeader || that_present_StringHeader) {
      if (!(this_present_StringHeader && that_present_StringHeader))
        return false;
      if (!this.StringHeader.equals(that.StringHeader))
        return false;
    }

    boolean this_present_BooleanHeader = true && this.isSetBooleanHeader();
    boolean that_present_BooleanHeader = true && that.isSetBooleanHeader();
    if (this_present_BooleanHeader || that_present_BooleanHeader) {
      if (!(this_present_BooleanHeader && that_present_BooleanHeader))
        return false;
      if (!this.BooleanHeader.equals(that.BooleanHeader))
        return false;
    }

    boolean this_present_IntHeader = true && this.isSetIntHeader();
    boolean that_present_IntHeader = true && that.isSetIntHeader();
    if (this_present_IntHeader || that_present_IntHeader) {
      if (!(this_present_IntHeader && that_present_IntHeader))
        return false;
      if (!this.IntHeader.equals(that.IntHeader))
        return false;
    }

    boolean this_present_DoubleHeader = true && this.isSetDoubleHeader();
    boolean that_present_DoubleHeader = true && that.isSetDoubleHeader();
    if (this_present_DoubleHeader || that_present_DoubleHeader) {
      if (!(this_present_DoubleHeader && that_present_DoubleHeader))
        return false;
      if (!this.DoubleHeader.equals(that.DoubleHeader))
        return false;
    }

    boolean this_present_BinaryHeader = true && this.isSetBinaryHeader();
    boolean that_present_BinaryHeader = true && that.isSetBinaryHeader();
    if (this_present_BinaryHeader || that_present_BinaryHeader) {
      if (!(this_present_BinaryHeader && that_present_BinaryHeader))
        return false;
      if (!this.BinaryHeader.equals(that.BinaryHeader))
        return false;
    }

    boolean this_present_VersionHeader = true && this.isSetVersionHeader();
    boolean that_present_VersionHeader = true && that.isSetVersionHeader();
    if (this_present_VersionHeader || that_present_VersionHeader) {
      if (!(this_present_VersionHeader && that_present_VersionHeader))
        return false;
      if (!this.VersionHeader.equals(that.VersionHeader))
        return false;
    }

    boolean this_present_UUIDHeader = true && this.isSetUUIDHeader();
    boolean that_present_UUIDHeader = true && that.isSetUUIDHeader();
    if (this_present_UUIDHeader || that_present_UUIDHeader) {
      if (!(this_present_UUIDHeader && that_present_UUIDHeader))
        return false;
      if (!this.UUIDHeader.equals(that.UUIDHeader))
        return false;
    }

    boolean this_present_TimestampHeader = true && this.isSetTimestampHeader();
    boolean that_present_TimestampHeader = true && that.isSetTimestampHeader();
    if (this_present_TimestampHeader || that_present_TimestampHeader) {
      if (!(this_present_TimestampHeader && that_present_TimestampHeader))
        return false;
      if (!this.TimestampHeader.equals(that.TimestampHeader))
        return false;
    }

    boolean this_present_DateTimeHeader = true && this.isSetDateTimeHeader();
    boolean that_present_DateTimeHeader = true && that.isSetDateTimeHeader();
    if (this_present_DateTimeHeader || that_present_DateTimeHeader) {
      if (!(this_present_DateTimeHeader && that_present_DateTimeHeader))
        return false;
      if (!this.DateTimeHeader.equals(that.DateTimeHeader))
        return false;
    }

    boolean this_present_Content = true && this.isSetContent();
    boolean that_present_Content = true && that.isSetContent();
    if (this_present_Content || that_present_Content) {
      if (!(this_present_Content && that_present_Content))
        return false;
      if (!this.Content.equals(that.Content))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_Timestamp = true;
    list.add(present_Timestamp);
    if (present_Timestamp)
      list.add(Timestamp);

    boolean present_RequestId = true && (isSetRequestId());
    list.add(present_RequestId);
    if (present_RequestId)
      list.add(RequestId);

    boolean present_RequestVersion = true && (isSetRequestVersion());
    list.add(present_RequestVersion);
    if (present_RequestVersion)
      list.add(RequestVersion);

    boolean present_StringHeader = true && (isSetStringHeader());
    list.add(present_StringHeader);
    if (present_StringHeader)
      list.add(StringHeader);

    boolean present_BooleanHeader = true && (isSetBooleanHeader());
    list.add(present_BooleanHeader);
    if (present_BooleanHeader)
      list.add(BooleanHeader);

    boolean present_IntHeader = true && (isSetIntHeader());
    list.add(present_IntHeader);
    if (present_IntHeader)
      list.add(IntHeader);

    boolean present_DoubleHeader = true && (isSetDoubleHeader());
    list.add(present_DoubleHeader);
    if (present_DoubleHeader)
      list.add(DoubleHeader);

    boolean present_BinaryHeader = true && (isSetBinaryHeader());
    list.add(present_BinaryHeader);
    if (present_BinaryHeader)
      list.add(BinaryHeader);

    boolean present_VersionHeader = true && (isSetVersionHeader());
    list.add(present_VersionHeader);
    if (present_VersionHeader)
      list.add(VersionHeader);

    boolean present_UUIDHeader = true && (isSetUUIDHeader());
    list.add(present_UUIDHeader);
    if (present_UUIDHeader)
      list.add(UUIDHeader);

    boolean present_TimestampHeader = true && (isSetTimestampHeader());
    list.add(present_TimestampHeader);
    if (present_TimestampHeader)
      list.add(TimestampHeader);

    boolean present_DateTimeHeader = true && (isSetDateTimeHeader());
    list.add(present_DateTimeHeader);
    if (present_DateTimeHeader)
      list.add(DateTimeHeader);

    boolean present_Content = true && (isSetContent());
    list.add(present_Content);
    if (present_Content)
      list.add(Content);

    return list.hashCode();
  }

  @Override
  public int compareTo(TMMRequest other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetTimestamp()).compareTo(other.isSetTimestamp());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTimestamp()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Timestamp, other.Timestamp);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRequestId()).compareTo(other.isSetRequestId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRequestId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.RequestId, other.RequestId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRequestVersion()).compareTo(other.isSetRequestVersion());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRequestVersion()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.RequestVersion, other.RequestVersion);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStringHeader()).compareTo(other.isSetStringHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStringHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.StringHeader, other.StringHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBooleanHeader()).compareTo(other.isSetBooleanHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBooleanHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.BooleanHeader, other.BooleanHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIntHeader()).compareTo(other.isSetIntHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIntHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.IntHeader, other.IntHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDoubleHeader()).compareTo(other.isSetDoubleHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDoubleHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.DoubleHeader, other.DoubleHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBinaryHeader()).compareTo(other.isSetBinaryHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBinaryHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.BinaryHeader, other.BinaryHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVersionHeader()).compareTo(other.isSetVersionHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVersionHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.VersionHeader, other.VersionHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUUIDHeader()).compareTo(other.isSetUUIDHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUUIDHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.UUIDHeader, other.UUIDHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTimestampHeader()).compareTo(other.isSetTimestampHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTimestampHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.TimestampHeader, other.TimestampHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDateTimeHeader()).compareTo(other.isSetDateTimeHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDateTimeHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.DateTimeHeader, other.DateTimeHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetContent()).compareTo(other.isSetContent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetContent()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Content, other.Content);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TMMRequest(");
    boolean first = true;

    sb.append("Timestamp:");
    sb.append(this.Timestamp);
    first = false;
    if (!first) sb.append(", ");
    sb.append("RequestId:");
    if (this.RequestId == null) {
      sb.append("null");
    } else {
      sb.append(this.RequestId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("RequestVersion:");
    if (this.RequestVersion == null) {
      sb.append("null");
    } else {
      sb.append(this.RequestVersion);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("StringHeader:");
    if (this.StringHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.StringHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("BooleanHeader:");
    if (this.BooleanHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.BooleanHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("IntHeader:");
    if (this.IntHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.IntHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("DoubleHeader:");
    if (this.DoubleHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.DoubleHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("BinaryHeader:");
    if (this.BinaryHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.BinaryHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("VersionHeader:");
    if (this.VersionHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.VersionHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("UUIDHeader:");
    if (this.UUIDHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.UUIDHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("TimestampHeader:");
    if (this.TimestampHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.TimestampHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("DateTimeHeader:");
    if (this.DateTimeHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.DateTimeHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Content:");
    if (this.Content == null) {
      sb.append("null");
    } else {
      sb.append(this.Content);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws org.apache.thrift.TException {
    // check for required fields
    if (RequestId == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'RequestId' was not present! Struct: " + toString());
    }
    if (RequestVersion == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'RequestVersion' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
    if (RequestVersion != null) {
      RequestVersion.validate();
    }
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class TMMRequestStandardSchemeFactory implements SchemeFactory {
    public TMMRequestStandardScheme getScheme() {
      return new TMMRequestStandardScheme();
    }
  }

  private static class TMMRequestStandardScheme extends StandardScheme<TMMRequest> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, TMMRequest struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // TIMESTAMP
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.Timestamp = iprot.readI64();
              struct.setTimestampIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // REQUEST_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.RequestId = iprot.readBinary();
              struct.setRequestIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // REQUEST_VERSION
            if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
              struct.RequestVersion = new TMMVersion();
              struct.RequestVersion.read(iprot);
              struct.setRequestVersionIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 20: // STRING_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map0 = iprot.readMapBegin();
                struct.StringHeader = new HashMap<String,String>(2*_map0.size);
                for (int _i3 = 0; _i3 < _map0.size; ++_i3)
                {
                  String _key1;
                  String _val2;
                  _key1 = iprot.readString();
                  _val2 = iprot.readString();
                  struct.StringHeader.put(_key1, _val2);
                }
                iprot.readMapEnd();
              }
              struct.setStringHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 21: // BOOLEAN_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map4 = iprot.readMapBegin();
                struct.BooleanHeader = new HashMap<String,Boolean>(2*_map4.size);
                for (int _i7 = 0; _i7 < _map4.size; ++_i7)
                {
                  String _key5;
                  boolean _val6;
                  _key5 = iprot.readString();
                  _val6 = iprot.readBool();
                  struct.BooleanHeader.put(_key5, _val6);
                }
                iprot.readMapEnd();
              }
              struct.setBooleanHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 22: // INT_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map8 = iprot.readMapBegin();
                struct.IntHeader = new HashMap<String,Integer>(2*_map8.size);
                for (int _i11 = 0; _i11 < _map8.size; ++_i11)
                {
                  String _key9;
                  int _val10;
                  _key9 = iprot.readString();
                  _val10 = iprot.readI32();
                  struct.IntHeader.put(_key9, _val10);
                }
                iprot.readMapEnd();
              }
              struct.setIntHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 23: // DOUBLE_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map12 = iprot.readMapBegin();
                struct.DoubleHeader = new HashMap<String,Double>(2*_map12.size);
                for (int _i15 = 0; _i15 < _map12.size; ++_i15)
                {
                  String _key13;
                  double _val14;
                  _key13 = iprot.readString();
                  _val14 = iprot.readDouble();
                  struct.DoubleHeader.put(_key13, _val14);
                }
                iprot.readMapEnd();
              }
              struct.setDoubleHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 24: // BINARY_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map16 = iprot.readMapBegin();
                struct.BinaryHeader = new HashMap<String,ByteBuffer>(2*_map16.size);
                for (int _i19 = 0; _i19 < _map16.size; ++_i19)
                {
                  String _key17;
                  ByteBuffer _val18;
                  _key17 = iprot.readString();
                  _val18 = iprot.readBinary();
                  struct.BinaryHeader.put(_key17, _val18);
                }
                iprot.readMapEnd();
              }
              struct.setBinaryHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 25: // VERSION_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map20 = iprot.readMapBegin();
                struct.VersionHeader = new HashMap<String,TMMVersion>(2*_map20.size);
                for (int _i23 = 0; _i23 < _map20.size; ++_i23)
                {
                  String _key21;
                  TMMVersion _val22;
                  _key21 = iprot.readString();
                  _val22 = new TMMVersion();
                  _val22.read(iprot);
                  struct.VersionHeader.put(_key21, _val22);
                }
                iprot.readMapEnd();
              }
              struct.setVersionHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 26: // UUIDHEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map24 = iprot.readMapBegin();
                struct.UUIDHeader = new HashMap<String,ByteBuffer>(2*_map24.size);
                for (int _i27 = 0; _i27 < _map24.size; ++_i27)
                {
                  String _key25;
                  ByteBuffer _val26;
                  _key25 = iprot.readString();
                  _val26 = iprot.readBinary();
                  struct.UUIDHeader.put(_key25, _val26);
                }
                iprot.readMapEnd();
              }
              struct.setUUIDHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 27: // TIMESTAMP_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map28 = iprot.readMapBegin();
                struct.TimestampHeader = new HashMap<String,Long>(2*_map28.size);
                for (int _i31 = 0; _i31 < _map28.size; ++_i31)
                {
                  String _key29;
                  long _val30;
                  _key29 = iprot.readString();
                  _val30 = iprot.readI64();
                  struct.TimestampHeader.put(_key29, _val30);
                }
                iprot.readMapEnd();
              }
              struct.setTimestampHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 28: // DATE_TIME_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map32 = iprot.readMapBegin();
                struct.DateTimeHeader = new HashMap<String,Long>(2*_map32.size);
                for (int _i35 = 0; _i35 < _map32.size; ++_i35)
                {
                  String _key33;
                  long _val34;
                  _key33 = iprot.readString();
                  _val34 = iprot.readI64();
                  struct.DateTimeHeader.put(_key33, _val34);
                }
                iprot.readMapEnd();
              }
              struct.setDateTimeHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 30: // CONTENT
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map36 = iprot.readMapBegin();
                struct.Content = new HashMap<String,TMMObject>(2*_map36.size);
                for (int _i39 = 0; _i39 < _map36.size; ++_i39)
                {
                  String _key37;
                  TMMObject _val38;
                  _key37 = iprot.readString();
                  _val38 = new TMMObject();
                  _val38.read(iprot);
                  struct.Content.put(_key37, _val38);
                }
                iprot.readMapEnd();
              }
              struct.setContentIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      if (!struct.isSetTimestamp()) {
        throw new org.apache.thrift.protocol.TProtocolException("Required field 'Timestamp' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, TMMRequest struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(TIMESTAMP_FIELD_DESC);
      oprot.writeI64(struct.Timestamp);
      oprot.writeFieldEnd();
      if (struct.RequestId != null) {
        oprot.writeFieldBegin(REQUEST_ID_FIELD_DESC);
        oprot.writeBinary(struct.RequestId);
        oprot.writeFieldEnd();
      }
      if (struct.RequestVersion != null) {
        oprot.writeFieldBegin(REQUEST_VERSION_FIELD_DESC);
        struct.RequestVersion.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.StringHeader != null) {
        oprot.writeFieldBegin(STRING_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, struct.StringHeader.size()));
          for (Map.Entry<String, String> _iter40 : struct.StringHeader.entrySet())
          {
            oprot.writeString(_iter40.getKey());
            oprot.writeString(_iter40.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.BooleanHeader != null) {
        oprot.writeFieldBegin(BOOLEAN_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.BOOL, struct.BooleanHeader.size()));
          for (Map.Entry<String, Boolean> _iter41 : struct.BooleanHeader.entrySet())
          {
            oprot.writeString(_iter41.getKey());
            oprot.writeBool(_iter41.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.IntHeader != null) {
        oprot.writeFieldBegin(INT_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.I32, struct.IntHeader.size()));
          for (Map.Entry<String, Integer> _iter42 : struct.IntHeader.entrySet())
          {
            oprot.writeString(_iter42.getKey());
            oprot.writeI32(_iter42.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.DoubleHeader != null) {
        oprot.writeFieldBegin(DOUBLE_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.DOUBLE, struct.DoubleHeader.size()));
          for (Map.Entry<String, Double> _iter43 : struct.DoubleHeader.entrySet())
          {
            oprot.writeString(_iter43.getKey());
            oprot.writeDouble(_iter43.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.BinaryHeader != null) {
        oprot.writeFieldBegin(BINARY_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, struct.BinaryHeader.size()));
          for (Map.Entry<String, ByteBuffer> _iter44 : struct.BinaryHeader.entrySet())
          {
            oprot.writeString(_iter44.getKey());
            oprot.writeBinary(_iter44.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.VersionHeader != null) {
        oprot.writeFieldBegin(VERSION_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, struct.VersionHeader.size()));
          for (Map.Entry<String, TMMVersion> _iter45 : struct.VersionHeader.entrySet())
          {
            oprot.writeString(_iter45.getKey());
            _iter45.getValue().write(oprot);
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.UUIDHeader != null) {
        oprot.writeFieldBegin(UUIDHEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, struct.UUIDHeader.size()));
          for (Map.Entry<String, ByteBuffer> _iter46 : struct.UUIDHeader.entrySet())
          {
            oprot.writeString(_iter46.getKey());
            oprot.writeBinary(_iter46.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.TimestampHeader != null) {
        oprot.writeFieldBegin(TIMESTAMP_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.I64, struct.TimestampHeader.size()));
          for (Map.Entry<String, Long> _iter47 : struct.TimestampHeader.entrySet())
          {
            oprot.writeString(_iter47.getKey());
            oprot.writeI64(_iter47.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.DateTimeHeader != null) {
        oprot.writeFieldBegin(DATE_TIME_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.I64, struct.DateTimeHeader.size()));
          for (Map.Entry<String, Long> _iter48 : struct.DateTimeHeader.entrySet())
          {
            oprot.writeString(_iter48.getKey());
            oprot.writeI64(_iter48.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.Content != null) {
        oprot.writeFieldBegin(CONTENT_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, struct.Content.size()));
          for (Map.Entry<String, TMMObject> _iter49 : struct.Content.entrySet())
          {
            oprot.writeString(_iter49.getKey());
            _iter49.getValue().write(oprot);
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMRequestTupleSchemeFactory implements SchemeFactory {
    public TMMRequestTupleScheme getScheme() {
      return new TMMRequestTupleScheme();
    }
  }

  private static class TMMRequestTupleScheme extends TupleScheme<TMMRequest> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TMMRequest struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI64(struct.Timestamp);
      oprot.writeBinary(struct.RequestId);
      struct.RequestVersion.write(oprot);
      BitSet optionals = new BitSet();
      if (struct.isSetStringHeader()) {
        optionals.set(0);
      }
      if (struct.isSetBooleanHeader()) {
        optionals.set(1);
      }
      if (struct.isSetIntHeader()) {
        optionals.set(2);
      }
      if (struct.isSetDoubleHeader()) {
        optionals.set(3);
      }
      if (struct.isSetBinaryHeader()) {
        optionals.set(4);
      }
      if (struct.isSetVersionHeader()) {
        optionals.set(5);
      }
      if (struct.isSetUUIDHeader()) {
        optionals.set(6);
      }
      if (struct.isSetTimestampHeader()) {
        optionals.set(7);
      }
      if (struct.isSetDateTimeHeader()) {
        optionals.set(8);
      }
      if (struct.isSetContent()) {
        optionals.set(9);
      }
      oprot.writeBitSet(optionals, 10);
      if (struct.isSetStringHeader()) {
        {
          oprot.writeI32(struct.StringHeader.size());
          for (Map.Entry<String, String> _iter50 : struct.StringHeader.entrySet())
          {
            oprot.writeString(_iter50.getKey());
            oprot.writeString(_iter50.getValue());
          }
        }
      }
      if (struct.isSetBooleanHeader()) {
        {
          oprot.writeI32(struct.BooleanHeader.size());
          for (Map.Entry<String, Boolean> _iter51 : struct.BooleanHeader.entrySet())
          {
            oprot.writeString(_iter51.getKey());
            oprot.writeBool(_iter51.getValue());
          }
        }
      }
      if (struct.isSetIntHeader()) {
        {
          oprot.writeI32(struct.IntHeader.size());
          for (Map.Entry<String, Integer> _iter52 : struct.IntHeader.entrySet())
          {
            oprot.writeString(_iter52.getKey());
            oprot.writeI32(_iter52.getValue());
          }
        }
      }
      if (struct.isSetDoubleHeader()) {
        {
          oprot.writeI32(struct.DoubleHeader.size());
          for (Map.Entry<String, Double> _iter53 : struct.DoubleHeader.entrySet())
          {
            oprot.writeString(_iter53.getKey());
            oprot.writeDouble(_iter53.getValue());
          }
        }
      }
      if (struct.isSetBinaryHeader()) {
        {
          oprot.writeI32(struct.BinaryHeader.size());
          for (Map.Entry<String, ByteBuffer> _iter54 : struct.BinaryHeader.entrySet())
          {
            oprot.writeString(_iter54.getKey());
            oprot.writeBinary(_iter54.getValue());
          }
        }
      }
      if (struct.isSetVersionHeader()) {
        {
          oprot.writeI32(struct.VersionHeader.size());
          for (Map.Entry<String, TMMVersion> _iter55 : struct.VersionHeader.entrySet())
          {
            oprot.writeString(_iter55.getKey());
            _iter55.getValue().write(oprot);
          }
        }
      }
      if (struct.isSetUUIDHeader()) {
        {
          oprot.writeI32(struct.UUIDHeader.size());
          for (Map.Entry<String, ByteBuffer> _iter56 : struct.UUIDHeader.entrySet())
          {
            oprot.writeString(_iter56.getKey());
            oprot.writeBinary(_iter56.getValue());
          }
        }
      }
      if (struct.isSetTimestampHeader()) {
        {
          oprot.writeI32(struct.TimestampHeader.size());
          for (Map.Entry<String, Long> _iter57 : struct.TimestampHeader.entrySet())
          {
            oprot.writeString(_iter57.getKey());
            oprot.writeI64(_iter57.getValue());
          }
        }
      }
      if (struct.isSetDateTimeHeader()) {
        {
          oprot.writeI32(struct.DateTimeHeader.size());
          for (Map.Entry<String, Long> _iter58 : struct.DateTimeHeader.entrySet())
          {
            oprot.writeString(_iter58.getKey());
            oprot.writeI64(_iter58.getValue());
          }
        }
      }
      if (struct.isSetContent()) {
        {
          oprot.writeI32(struct.Content.size());
          for (Map.Entry<String, TMMObject> _iter59 : struct.Content.entrySet())
          {
            oprot.writeString(_iter59.getKey());
            _iter59.getValue().write(oprot);
          }
        }
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TMMRequest struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.Timestamp = iprot.readI64();
      struct.setTimestampIsSet(true);
      struct.RequestId = iprot.readBinary();
      struct.setRequestIdIsSet(true);
      struct.RequestVersion = new TMMVersion();
      struct.RequestVersion.read(iprot);
      struct.setRequestVersionIsSet(true);
      BitSet incoming = iprot.readBitSet(10);
      if (incoming.get(0)) {
        {
          org.apache.thrift.protocol.TMap _map60 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.StringHeader = new HashMap<String,String>(2*_map60.size);
          for (int _i63 = 0; _i63 < _map60.size; ++_i63)
          {
            String _key61;
            String _val62;
            _key61 = iprot.readString();
            _val62 = iprot.readString();
            struct.StringHeader.put(_key61, _val62);
          }
        }
        struct.setStringHeaderIsSet(true);
      }
      if (incoming.get(1)) {
        {
          org.apache.thrift.protocol.TMap _map64 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.BOOL, iprot.readI32());
          struct.BooleanHeader = new HashMap<String,Boolean>(2*_map64.size);
          for (int _i67 = 0; _i67 < _map64.size; ++_i67)
          {
            String _key65;
            boolean _val66;
            _key65 = iprot.readString();
            _val66 = iprot.readBool();
            struct.BooleanHeader.put(_key65, _val66);
          }
        }
        struct.setBooleanHeaderIsSet(true);
      }
      if (incoming.get(2)) {
        {
          org.apache.thrift.protocol.TMap _map68 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.I32, iprot.readI32());
          struct.IntHeader = new HashMap<String,Integer>(2*_map68.size);
          for (int _i71 = 0; _i71 < _map68.size; ++_i71)
          {
            String _key69;
            int _val70;
            _key69 = iprot.readString();
            _val70 = iprot.readI32();
            struct.IntHeader.put(_key69, _val70);
          }
        }
        struct.setIntHeaderIsSet(true);
      }
      if (incoming.get(3)) {
        {
          org.apache.thrift.protocol.TMap _map72 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.DOUBLE, iprot.readI32());
          struct.DoubleHeader = new HashMap<String,Double>(2*_map72.size);
          for (int _i75 = 0; _i75 < _map72.size; ++_i75)
          {
            String _key73;
            double _val74;
            _key73 = iprot.readString();
            _val74 = iprot.readDouble();
            struct.DoubleHeader.put(_key73, _val74);
          }
        }
        struct.setDoubleHeaderIsSet(true);
      }
      if (incoming.get(4)) {
        {
          org.apache.thrift.protocol.TMap _map76 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.BinaryHeader = new HashMap<String,ByteBuffer>(2*_map76.size);
          for (int _i79 = 0; _i79 < _map76.size; ++_i79)
          {
            String _key77;
            ByteBuffer _val78;
            _key77 = iprot.readString();
            _val78 = iprot.readBinary();
            struct.BinaryHeader.put(_key77, _val78);
          }
        }
        struct.setBinaryHeaderIsSet(true);
      }
      if (incoming.get(5)) {
        {
          org.apache.thrift.protocol.TMap _map80 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.VersionHeader = new HashMap<String,TMMVersion>(2*_map80.size);
          for (int _i83 = 0; _i83 < _map80.size; ++_i83)
          {
            String _key81;
            TMMVersion _val82;
            _key81 = iprot.readString();
            _val82 = new TMMVersion();
            _val82.read(iprot);
            struct.VersionHeader.put(_key81, _val82);
          }
        }
        struct.setVersionHeaderIsSet(true);
      }
      if (incoming.get(6)) {
        {
          org.apache.thrift.protocol.TMap _map84 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.UUIDHeader = new HashMap<String,ByteBuffer>(2*_map84.size);
          for (int _i87 = 0; _i87 < _map84.size; ++_i87)
          {
            String _key85;
            ByteBuffer _val86;
            _key85 = iprot.readString();
            _val86 = iprot.readBinary();
            struct.UUIDHeader.put(_key85, _val86);
          }
        }
        struct.setUUIDHeaderIsSet(true);
      }
      if (incoming.get(7)) {
        {
          org.apache.thrift.protocol.TMap _map88 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.I64, iprot.readI32());
          struct.TimestampHeader = new HashMap<String,Long>(2*_map88.size);
          for (int _i91 = 0; _i91 < _map88.size; ++_i91)
          {
            String _key89;
            long _val90;
            _key89 = iprot.readString();
            _val90 = iprot.readI64();
            struct.TimestampHeader.put(_key89, _val90);
          }
        }
        struct.setTimestampHeaderIsSet(true);
      }
      if (incoming.get(8)) {
        {
          org.apache.thrift.protocol.TMap _map92 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.I64, iprot.readI32());
          struct.DateTimeHeader = new HashMap<String,Long>(2*_map92.size);
          for (int _i95 = 0; _i95 < _map92.size; ++_i95)
          {
            String _key93;
            long _val94;
            _key93 = iprot.readString();
            _val94 = iprot.readI64();
            struct.DateTimeHeader.put(_key93, _val94);
          }
        }
        struct.setDateTimeHeaderIsSet(true);
      }
      if (incoming.get(9)) {
        {
          org.apache.thrift.protocol.TMap _map96 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.Content = new HashMap<String,TMMObject>(2*_map96.size);
          for (int _i99 = 0; _i99 < _map96.size; ++_i99)
          {
            String _key97;
            TMMObject _val98;
            _key97 = iprot.readString();
            _val98 = new TMMObject();
            _val98.read(iprot);
            struct.Content.put(_key97, _val98);
          }
        }
        struct.setContentIsSet(true);
      }
    }
  }

}

