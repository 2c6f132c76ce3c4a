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
public class TMMDeviceInfo implements org.apache.thrift.TBase<TMMDeviceInfo, TMMDeviceInfo._Fields>, java.io.Serializable, Cloneable, Comparable<TMMDeviceInfo> {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TMMDeviceInfo");

  private static final org.apache.thrift.protocol.TField DEVICE_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("DeviceId", org.apache.thrift.protocol.TType.STRING, (short)1);
  private static final org.apache.thrift.protocol.TField TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("Type", org.apache.thrift.protocol.TType.I32, (short)2);
  private static final org.apache.thrift.protocol.TField VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("Version", org.apache.thrift.protocol.TType.STRUCT, (short)3);
  private static final org.apache.thrift.protocol.TField DEVICE_OS_FIELD_DESC = new org.apache.thrift.protocol.TField("DeviceOS", org.apache.thrift.protocol.TType.STRING, (short)4);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMDeviceInfoStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMDeviceInfoTupleSchemeFactory());
  }

  public ByteBuffer DeviceId;
  /**
   * 
   * @see TMMDeviceType
   */
  public TMMDeviceType Type;
  public TMMVersion Version;
  public String DeviceOS;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    DEVICE_ID((short)1, "DeviceId"),
    /**
     * 
     * @see TMMDeviceType
     */
    TYPE((short)2, "Type"),
    VERSION((short)3, "Version"),
    DEVICE_OS((short)4, "DeviceOS");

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
        case 1: // DEVICE_ID
          return DEVICE_ID;
        case 2: // TYPE
          return TYPE;
        case 3: // VERSION
          return VERSION;
        case 4: // DEVICE_OS
          return DEVICE_OS;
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
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.DEVICE_ID, new org.apache.thrift.meta_data.FieldMetaData("DeviceId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        , "UUID")));
    tmpMap.put(_Fields.TYPE, new org.apache.thrift.meta_data.FieldMetaData("Type", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.ENUM        , "TMMDeviceType")));
    tmpMap.put(_Fields.VERSION, new org.apache.thrift.meta_data.FieldMetaData("Version", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, TMMVersion.class)));
    tmpMap.put(_Fields.DEVICE_OS, new org.apache.thrift.meta_data.FieldMetaData("DeviceOS", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TMMDeviceInfo.class, metaDataMap);
  }

  public TMMDeviceInfo() {
  }

  public TMMDeviceInfo(
    ByteBuffer DeviceId,
    TMMDeviceType Type,
    TMMVersion Version,
    String DeviceOS)
  {
    this();
    this.DeviceId = org.apache.thrift.TBaseHelper.copyBinary(DeviceId);
    this.Type = Type;
    this.Version = Version;
    this.DeviceOS = DeviceOS;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TMMDeviceInfo(TMMDeviceInfo other) {
    if (other.isSetDeviceId()) {
      this.DeviceId = other.DeviceId;
    }
    if (other.isSetType()) {
      this.Type = other.Type;
    }
    if (other.isSetVersion()) {
      this.Version = new TMMVersion(other.Version);
    }
    if (other.isSetDeviceOS()) {
      this.DeviceOS = other.DeviceOS;
    }
  }

  public TMMDeviceInfo deepCopy() {
    return new TMMDeviceInfo(this);
  }

  @Override
  public void clear() {
    this.DeviceId = null;
    this.Type = null;
    this.Version = null;
    this.DeviceOS = null;
  }

  public byte[] getDeviceId() {
    setDeviceId(org.apache.thrift.TBaseHelper.rightSize(DeviceId));
    return DeviceId == null ? null : DeviceId.array();
  }

  public ByteBuffer bufferForDeviceId() {
    return org.apache.thrift.TBaseHelper.copyBinary(DeviceId);
  }

  public TMMDeviceInfo setDeviceId(byte[] DeviceId) {
    this.DeviceId = DeviceId == null ? (ByteBuffer)null : ByteBuffer.wrap(Arrays.copyOf(DeviceId, DeviceId.length));
    return this;
  }

  public TMMDeviceInfo setDeviceId(ByteBuffer DeviceId) {
    this.DeviceId = org.apache.thrift.TBaseHelper.copyBinary(DeviceId);
    return this;
  }

  public void unsetDeviceId() {
    this.DeviceId = null;
  }

  /** Returns true if field DeviceId is set (has been assigned a value) and false otherwise */
  public boolean isSetDeviceId() {
    return this.DeviceId != null;
  }

  public void setDeviceIdIsSet(boolean value) {
    if (!value) {
      this.DeviceId = null;
    }
  }

  /**
   * 
   * @see TMMDeviceType
   */
  public TMMDeviceType getType() {
    return this.Type;
  }

  /**
   * 
   * @see TMMDeviceType
   */
  public TMMDeviceInfo setType(TMMDeviceType Type) {
    this.Type = Type;
    return this;
  }

  public void unsetType() {
    this.Type = null;
  }

  /** Returns true if field Type is set (has been assigned a value) and false otherwise */
  public boolean isSetType() {
    return this.Type != null;
  }

  public void setTypeIsSet(boolean value) {
    if (!value) {
      this.Type = null;
    }
  }

  public TMMVersion getVersion() {
    return this.Version;
  }

  public TMMDeviceInfo setVersion(TMMVersion Version) {
    this.Version = Version;
    return this;
  }

  public void unsetVersion() {
    this.Version = null;
  }

  /** Returns true if field Version is set (has been assigned a value) and false otherwise */
  public boolean isSetVersion() {
    return this.Version != null;
  }

  public void setVersionIsSet(boolean value) {
    if (!value) {
      this.Version = null;
    }
  }

  public String getDeviceOS() {
    return this.DeviceOS;
  }

  public TMMDeviceInfo setDeviceOS(String DeviceOS) {
    this.DeviceOS = DeviceOS;
    return this;
  }

  public void unsetDeviceOS() {
    this.DeviceOS = null;
  }

  /** Returns true if field DeviceOS is set (has been assigned a value) and false otherwise */
  public boolean isSetDeviceOS() {
    return this.DeviceOS != null;
  }

  public void setDeviceOSIsSet(boolean value) {
    if (!value) {
      this.DeviceOS = null;
    }
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case DEVICE_ID:
      if (value == null) {
        unsetDeviceId();
      } else {
        setDeviceId((ByteBuffer)value);
      }
      break;

    case TYPE:
      if (value == null) {
        unsetType();
      } else {
        setType((TMMDeviceType)value);
      }
      break;

    case VERSION:
      if (value == null) {
        unsetVersion();
      } else {
        setVersion((TMMVersion)value);
      }
      break;

    case DEVICE_OS:
      if (value == null) {
        unsetDeviceOS();
      } else {
        setDeviceOS((String)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case DEVICE_ID:
      return getDeviceId();

    case TYPE:
      return getType();

    case VERSION:
      return getVersion();

    case DEVICE_OS:
      return getDeviceOS();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case DEVICE_ID:
      return isSetDeviceId();
    case TYPE:
      return isSetType();
    case VERSION:
      return isSetVersion();
    case DEVICE_OS:
      return isSetDeviceOS();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TMMDeviceInfo)
      return this.equals((TMMDeviceInfo)that);
    return false;
  }

  public boolean equals(TMMDeviceInfo that) {
    if (that == null)
      return false;

    boolean this_present_DeviceId = true && this.isSetDeviceId();
    boolean that_present_DeviceId = true && that.isSetDeviceId();
    if (this_present_DeviceId || that_present_DeviceId) {
      if (!(this_present_DeviceId && that_present_DeviceId))
        return false;
      if (!this.DeviceId.equals(that.DeviceId))
        return false;
    }

    boolean this_present_Type = true && this.isSetType();
    boolean that_present_Type = true && that.isSetType();
    if (this_present_Type || that_present_Type) {
      if (!(this_present_Type && that_present_Type))
        return false;
      if (!this.Type.equals(that.Type))
        return false;
    }

    boolean this_present_Version = true && this.isSetVersion();
    boolean that_present_Version = true && that.isSetVersion();
    if (this_present_Version || that_present_Version) {
      if (!(this_present_Version && that_present_Version))
        return false;
      if (!this.Version.equals(that.Version))
        return false;
    }

    boolean this_present_DeviceOS = true && this.isSetDeviceOS();
    boolean that_present_DeviceOS = true && that.isSetDeviceOS();
    if (this_present_DeviceOS || that_present_DeviceOS) {
      if (!(this_present_DeviceOS && that_present_DeviceOS))
        return false;
      if (!this.DeviceOS.equals(that.DeviceOS))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_DeviceId = true && (isSetDeviceId());
    list.add(present_DeviceId);
    if (present_DeviceId)
      list.add(DeviceId);

    boolean present_Type = true && (isSetType());
    list.add(present_Type);
    if (present_Type)
      list.add(Type.getValue());

    boolean present_Version = true && (isSetVersion());
    list.add(present_Version);
    if (present_Version)
      list.add(Version);

    boolean present_DeviceOS = true && (isSetDeviceOS());
    list.add(present_DeviceOS);
    if (present_DeviceOS)
      list.add(DeviceOS);

    return list.hashCode();
  }

  @Override
  public int compareTo(TMMDeviceInfo other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetDeviceId()).compareTo(other.isSetDeviceId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeviceId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.DeviceId, other.DeviceId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetType()).compareTo(other.isSetType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Type, other.Type);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVersion()).compareTo(other.isSetVersion());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVersion()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Version, other.Version);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDeviceOS()).compareTo(other.isSetDeviceOS());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeviceOS()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.DeviceOS, other.DeviceOS);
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
    StringBuilder sb = new StringBuilder("TMMDeviceInfo(");
    boolean first = true;

    sb.append("DeviceId:");
    if (this.DeviceId == null) {
      sb.append("null");
    } else {
      sb.append(this.DeviceId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Type:");
    if (this.Type == null) {
      sb.append("null");
    } else {
      sb.append(this.Type);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Version:");
    if (this.Version == null) {
      sb.append("null");
    } else {
      sb.append(this.Version);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("DeviceOS:");
    if (this.DeviceOS == null) {
      sb.append("null");
    } else {
      sb.append(this.DeviceOS);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws org.apache.thrift.TException {
    // check for required fields
    // check for sub-struct validity
    if (Version != null) {
      Version.validate();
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
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class TMMDeviceInfoStandardSchemeFactory implements SchemeFactory {
    public TMMDeviceInfoStandardScheme getScheme() {
      return new TMMDeviceInfoStandardScheme();
    }
  }

  private static class TMMDeviceInfoStandardScheme extends StandardScheme<TMMDeviceInfo> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, TMMDeviceInfo struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // DEVICE_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.DeviceId = iprot.readBinary();
              struct.setDeviceIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.Type = com.drarenor.Mobile.Android.MMProtocol.TMMDeviceType.findByValue(iprot.readI32());
              struct.setTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // VERSION
            if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
              struct.Version = new TMMVersion();
              struct.Version.read(iprot);
              struct.setVersionIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // DEVICE_OS
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.DeviceOS = iprot.readString();
              struct.setDeviceOSIsSet(true);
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
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, TMMDeviceInfo struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.DeviceId != null) {
        oprot.writeFieldBegin(DEVICE_ID_FIELD_DESC);
        oprot.writeBinary(struct.DeviceId);
        oprot.writeFieldEnd();
      }
      if (struct.Type != null) {
        oprot.writeFieldBegin(TYPE_FIELD_DESC);
        oprot.writeI32(struct.Type.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.Version != null) {
        oprot.writeFieldBegin(VERSION_FIELD_DESC);
        struct.Version.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.DeviceOS != null) {
        oprot.writeFieldBegin(DEVICE_OS_FIELD_DESC);
        oprot.writeString(struct.DeviceOS);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMDeviceInfoTupleSchemeFactory implements SchemeFactory {
    public TMMDeviceInfoTupleScheme getScheme() {
      return new TMMDeviceInfoTupleScheme();
    }
  }

  private static class TMMDeviceInfoTupleScheme extends TupleScheme<TMMDeviceInfo> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TMMDeviceInfo struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetDeviceId()) {
        optionals.set(0);
      }
      if (struct.isSetType()) {
        optionals.set(1);
      }
      if (struct.isSetVersion()) {
        optionals.set(2);
      }
      if (struct.isSetDeviceOS()) {
        optionals.set(3);
      }
      oprot.writeBitSet(optionals, 4);
      if (struct.isSetDeviceId()) {
        oprot.writeBinary(struct.DeviceId);
      }
      if (struct.isSetType()) {
        oprot.writeI32(struct.Type.getValue());
      }
      if (struct.isSetVersion()) {
        struct.Version.write(oprot);
      }
      if (struct.isSetDeviceOS()) {
        oprot.writeString(struct.DeviceOS);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TMMDeviceInfo struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.DeviceId = iprot.readBinary();
        struct.setDeviceIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.Type = com.drarenor.Mobile.Android.MMProtocol.TMMDeviceType.findByValue(iprot.readI32());
        struct.setTypeIsSet(true);
      }
      if (incoming.get(2)) {
        struct.Version = new TMMVersion();
        struct.Version.read(iprot);
        struct.setVersionIsSet(true);
      }
      if (incoming.get(3)) {
        struct.DeviceOS = iprot.readString();
        struct.setDeviceOSIsSet(true);
      }
    }
  }

}

