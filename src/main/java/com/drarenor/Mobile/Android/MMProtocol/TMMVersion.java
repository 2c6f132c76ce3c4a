package com.drarenor.Mobile.Android.MMProtocol;

import java.util.ArrayList;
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
public class TMMVersion implements org.apache.thrift.TBase<TMMVersion, TMMVersion._Fields>, java.io.Serializable, Cloneable, Comparable<TMMVersion> {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TMMVersion");

  private static final org.apache.thrift.protocol.TField MAJOR_FIELD_DESC = new org.apache.thrift.protocol.TField("Major", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField MINOR_FIELD_DESC = new org.apache.thrift.protocol.TField("Minor", org.apache.thrift.protocol.TType.I32, (short)2);
  private static final org.apache.thrift.protocol.TField BUILD_FIELD_DESC = new org.apache.thrift.protocol.TField("Build", org.apache.thrift.protocol.TType.I32, (short)3);
  private static final org.apache.thrift.protocol.TField REVISION_FIELD_DESC = new org.apache.thrift.protocol.TField("Revision", org.apache.thrift.protocol.TType.I32, (short)4);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMVersionStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMVersionTupleSchemeFactory());
  }

  public int Major;
  public int Minor;
  public int Build;
  public int Revision;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    MAJOR((short)1, "Major"),
    MINOR((short)2, "Minor"),
    BUILD((short)3, "Build"),
    REVISION((short)4, "Revision");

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
        case 1: // MAJOR
          return MAJOR;
        case 2: // MINOR
          return MINOR;
        case 3: // BUILD
          return BUILD;
        case 4: // REVISION
          return REVISION;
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
  private static final int __MAJOR_ISSET_ID = 0;
  private static final int __MINOR_ISSET_ID = 1;
  private static final int __BUILD_ISSET_ID = 2;
  private static final int __REVISION_ISSET_ID = 3;
  private byte __isset_bitfield = 0;
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.MAJOR, new org.apache.thrift.meta_data.FieldMetaData("Major", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.MINOR, new org.apache.thrift.meta_data.FieldMetaData("Minor", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.BUILD, new org.apache.thrift.meta_data.FieldMetaData("Build", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.REVISION, new org.apache.thrift.meta_data.FieldMetaData("Revision", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TMMVersion.class, metaDataMap);
  }

  public TMMVersion() {
  }

  public TMMVersion(
    int Major,
    int Minor,
    int Build,
    int Revision)
  {
    this();
    this.Major = Major;
    setMajorIsSet(true);
    this.Minor = Minor;
    setMinorIsSet(true);
    this.Build = Build;
    setBuildIsSet(true);
    this.Revision = Revision;
    setRevisionIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TMMVersion(TMMVersion other) {
    __isset_bitfield = other.__isset_bitfield;
    this.Major = other.Major;
    this.Minor = other.Minor;
    this.Build = other.Build;
    this.Revision = other.Revision;
  }

  public TMMVersion deepCopy() {
    return new TMMVersion(this);
  }

  @Override
  public void clear() {
    setMajorIsSet(false);
    this.Major = 0;
    setMinorIsSet(false);
    this.Minor = 0;
    setBuildIsSet(false);
    this.Build = 0;
    setRevisionIsSet(false);
    this.Revision = 0;
  }

  public int getMajor() {
    return this.Major;
  }

  public TMMVersion setMajor(int Major) {
    this.Major = Major;
    setMajorIsSet(true);
    return this;
  }

  public void unsetMajor() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __MAJOR_ISSET_ID);
  }

  /** Returns true if field Major is set (has been assigned a value) and false otherwise */
  public boolean isSetMajor() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __MAJOR_ISSET_ID);
  }

  public void setMajorIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __MAJOR_ISSET_ID, value);
  }

  public int getMinor() {
    return this.Minor;
  }

  public TMMVersion setMinor(int Minor) {
    this.Minor = Minor;
    setMinorIsSet(true);
    return this;
  }

  public void unsetMinor() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __MINOR_ISSET_ID);
  }

  /** Returns true if field Minor is set (has been assigned a value) and false otherwise */
  public boolean isSetMinor() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __MINOR_ISSET_ID);
  }

  public void setMinorIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __MINOR_ISSET_ID, value);
  }

  public int getBuild() {
    return this.Build;
  }

  public TMMVersion setBuild(int Build) {
    this.Build = Build;
    setBuildIsSet(true);
    return this;
  }

  public void unsetBuild() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __BUILD_ISSET_ID);
  }

  /** Returns true if field Build is set (has been assigned a value) and false otherwise */
  public boolean isSetBuild() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __BUILD_ISSET_ID);
  }

  public void setBuildIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __BUILD_ISSET_ID, value);
  }

  public int getRevision() {
    return this.Revision;
  }

  public TMMVersion setRevision(int Revision) {
    this.Revision = Revision;
    setRevisionIsSet(true);
    return this;
  }

  public void unsetRevision() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __REVISION_ISSET_ID);
  }

  /** Returns true if field Revision is set (has been assigned a value) and false otherwise */
  public boolean isSetRevision() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __REVISION_ISSET_ID);
  }

  public void setRevisionIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __REVISION_ISSET_ID, value);
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case MAJOR:
      if (value == null) {
        unsetMajor();
      } else {
        setMajor((Integer)value);
      }
      break;

    case MINOR:
      if (value == null) {
        unsetMinor();
      } else {
        setMinor((Integer)value);
      }
      break;

    case BUILD:
      if (value == null) {
        unsetBuild();
      } else {
        setBuild((Integer)value);
      }
      break;

    case REVISION:
      if (value == null) {
        unsetRevision();
      } else {
        setRevision((Integer)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case MAJOR:
      return getMajor();

    case MINOR:
      return getMinor();

    case BUILD:
      return getBuild();

    case REVISION:
      return getRevision();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case MAJOR:
      return isSetMajor();
    case MINOR:
      return isSetMinor();
    case BUILD:
      return isSetBuild();
    case REVISION:
      return isSetRevision();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TMMVersion)
      return this.equals((TMMVersion)that);
    return false;
  }

  public boolean equals(TMMVersion that) {
    if (that == null)
      return false;

    boolean this_present_Major = true;
    boolean that_present_Major = true;
    if (this_present_Major || that_present_Major) {
      if (!(this_present_Major && that_present_Major))
        return false;
      if (this.Major != that.Major)
        return false;
    }

    boolean this_present_Minor = true;
    boolean that_present_Minor = true;
    if (this_present_Minor || that_present_Minor) {
      if (!(this_present_Minor && that_present_Minor))
        return false;
      if (this.Minor != that.Minor)
        return false;
    }

    boolean this_present_Build = true;
    boolean that_present_Build = true;
    if (this_present_Build || that_present_Build) {
      if (!(this_present_Build && that_present_Build))
        return false;
      if (this.Build != that.Build)
        return false;
    }

    boolean this_present_Revision = true;
    boolean that_present_Revision = true;
    if (this_present_Revision || that_present_Revision) {
      if (!(this_present_Revision && that_present_Revision))
        return false;
      if (this.Revision != that.Revision)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_Major = true;
    list.add(present_Major);
    if (present_Major)
      list.add(Major);

    boolean present_Minor = true;
    list.add(present_Minor);
    if (present_Minor)
      list.add(Minor);

    boolean present_Build = true;
    list.add(present_Build);
    if (present_Build)
      list.add(Build);

    boolean present_Revision = true;
    list.add(present_Revision);
    if (present_Revision)
      list.add(Revision);

    return list.hashCode();
  }

  @Override
  public int compareTo(TMMVersion other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetMajor()).compareTo(other.isSetMajor());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMajor()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Major, other.Major);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMinor()).compareTo(other.isSetMinor());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMinor()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Minor, other.Minor);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBuild()).compareTo(other.isSetBuild());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBuild()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Build, other.Build);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRevision()).compareTo(other.isSetRevision());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRevision()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Revision, other.Revision);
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
    StringBuilder sb = new StringBuilder("TMMVersion(");
    boolean first = true;

    sb.append("Major:");
    sb.append(this.Major);
    first = false;
    if (!first) sb.append(", ");
    sb.append("Minor:");
    sb.append(this.Minor);
    first = false;
    if (!first) sb.append(", ");
    sb.append("Build:");
    sb.append(this.Build);
    first = false;
    if (!first) sb.append(", ");
    sb.append("Revision:");
    sb.append(this.Revision);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws org.apache.thrift.TException {
    // check for required fields
    // check for sub-struct validity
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

  private static class TMMVersionStandardSchemeFactory implements SchemeFactory {
    public TMMVersionStandardScheme getScheme() {
      return new TMMVersionStandardScheme();
    }
  }

  private static class TMMVersionStandardScheme extends StandardScheme<TMMVersion> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, TMMVersion struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // MAJOR
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.Major = iprot.readI32();
              struct.setMajorIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // MINOR
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.Minor = iprot.readI32();
              struct.setMinorIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // BUILD
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.Build = iprot.readI32();
              struct.setBuildIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // REVISION
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.Revision = iprot.readI32();
              struct.setRevisionIsSet(true);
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

    public void write(org.apache.thrift.protocol.TProtocol oprot, TMMVersion struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(MAJOR_FIELD_DESC);
      oprot.writeI32(struct.Major);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(MINOR_FIELD_DESC);
      oprot.writeI32(struct.Minor);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(BUILD_FIELD_DESC);
      oprot.writeI32(struct.Build);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(REVISION_FIELD_DESC);
      oprot.writeI32(struct.Revision);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMVersionTupleSchemeFactory implements SchemeFactory {
    public TMMVersionTupleScheme getScheme() {
      return new TMMVersionTupleScheme();
    }
  }

  private static class TMMVersionTupleScheme extends TupleScheme<TMMVersion> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TMMVersion struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetMajor()) {
        optionals.set(0);
      }
      if (struct.isSetMinor()) {
        optionals.set(1);
      }
      if (struct.isSetBuild()) {
        optionals.set(2);
      }
      if (struct.isSetRevision()) {
        optionals.set(3);
      }
      oprot.writeBitSet(optionals, 4);
      if (struct.isSetMajor()) {
        oprot.writeI32(struct.Major);
      }
      if (struct.isSetMinor()) {
        oprot.writeI32(struct.Minor);
      }
      if (struct.isSetBuild()) {
        oprot.writeI32(struct.Build);
      }
      if (struct.isSetRevision()) {
        oprot.writeI32(struct.Revision);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TMMVersion struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.Major = iprot.readI32();
        struct.setMajorIsSet(true);
      }
      if (incoming.get(1)) {
        struct.Minor = iprot.readI32();
        struct.setMinorIsSet(true);
      }
      if (incoming.get(2)) {
        struct.Build = iprot.readI32();
        struct.setBuildIsSet(true);
      }
      if (incoming.get(3)) {
        struct.Revision = iprot.readI32();
        struct.setRevisionIsSet(true);
      }
    }
  }

}

