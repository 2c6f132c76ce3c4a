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
public class TMMObject implements org.apache.thrift.TBase<TMMObject, TMMObject._Fields>, java.io.Serializable, Cloneable, Comparable<TMMObject> {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TMMObject");

  private static final org.apache.thrift.protocol.TField CONTENT_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("ContentType", org.apache.thrift.protocol.TType.STRUCT, (short)1);
  private static final org.apache.thrift.protocol.TField BINARY_CONTENT_FIELD_DESC = new org.apache.thrift.protocol.TField("BinaryContent", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField STRING_CONTENT_FIELD_DESC = new org.apache.thrift.protocol.TField("StringContent", org.apache.thrift.protocol.TType.STRING, (short)3);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMObjectStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMObjectTupleSchemeFactory());
  }

  public TMMContentType ContentType;
  public ByteBuffer BinaryContent;
  public String StringContent;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    CONTENT_TYPE((short)1, "ContentType"),
    BINARY_CONTENT((short)2, "BinaryContent"),
    STRING_CONTENT((short)3, "StringContent");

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
        case 1: // CONTENT_TYPE
          return CONTENT_TYPE;
        case 2: // BINARY_CONTENT
          return BINARY_CONTENT;
        case 3: // STRING_CONTENT
          return STRING_CONTENT;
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
    tmpMap.put(_Fields.CONTENT_TYPE, new org.apache.thrift.meta_data.FieldMetaData("ContentType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT        , "TMMContentType")));
    tmpMap.put(_Fields.BINARY_CONTENT, new org.apache.thrift.meta_data.FieldMetaData("BinaryContent", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        , true)));
    tmpMap.put(_Fields.STRING_CONTENT, new org.apache.thrift.meta_data.FieldMetaData("StringContent", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TMMObject.class, metaDataMap);
  }

  public TMMObject() {
  }

  public TMMObject(
    TMMContentType ContentType,
    ByteBuffer BinaryContent,
    String StringContent)
  {
    this();
    this.ContentType = ContentType;
    this.BinaryContent = org.apache.thrift.TBaseHelper.copyBinary(BinaryContent);
    this.StringContent = StringContent;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TMMObject(TMMObject other) {
    if (other.isSetContentType()) {
      this.ContentType = new TMMContentType(other.ContentType);
    }
    if (other.isSetBinaryContent()) {
      this.BinaryContent = org.apache.thrift.TBaseHelper.copyBinary(other.BinaryContent);
    }
    if (other.isSetStringContent()) {
      this.StringContent = other.StringContent;
    }
  }

  public TMMObject deepCopy() {
    return new TMMObject(this);
  }

  @Override
  public void clear() {
    this.ContentType = null;
    this.BinaryContent = null;
    this.StringContent = null;
  }

  public TMMContentType getContentType() {
    return this.ContentType;
  }

  public TMMObject setContentType(TMMContentType ContentType) {
    this.ContentType = ContentType;
    return this;
  }

  public void unsetContentType() {
    this.ContentType = null;
  }

  /** Returns true if field ContentType is set (has been assigned a value) and false otherwise */
  public boolean isSetContentType() {
    return this.ContentType != null;
  }

  public void setContentTypeIsSet(boolean value) {
    if (!value) {
      this.ContentType = null;
    }
  }

  public byte[] getBinaryContent() {
    setBinaryContent(org.apache.thrift.TBaseHelper.rightSize(BinaryContent));
    return BinaryContent == null ? null : BinaryContent.array();
  }

  public ByteBuffer bufferForBinaryContent() {
    return org.apache.thrift.TBaseHelper.copyBinary(BinaryContent);
  }

  public TMMObject setBinaryContent(byte[] BinaryContent) {
    this.BinaryContent = BinaryContent == null ? (ByteBuffer)null : ByteBuffer.wrap(Arrays.copyOf(BinaryContent, BinaryContent.length));
    return this;
  }

  public TMMObject setBinaryContent(ByteBuffer BinaryContent) {
    this.BinaryContent = org.apache.thrift.TBaseHelper.copyBinary(BinaryContent);
    return this;
  }

  public void unsetBinaryContent() {
    this.BinaryContent = null;
  }

  /** Returns true if field BinaryContent is set (has been assigned a value) and false otherwise */
  public boolean isSetBinaryContent() {
    return this.BinaryContent != null;
  }

  public void setBinaryContentIsSet(boolean value) {
    if (!value) {
      this.BinaryContent = null;
    }
  }

  public String getStringContent() {
    return this.StringContent;
  }

  public TMMObject setStringContent(String StringContent) {
    this.StringContent = StringContent;
    return this;
  }

  public void unsetStringContent() {
    this.StringContent = null;
  }

  /** Returns true if field StringContent is set (has been assigned a value) and false otherwise */
  public boolean isSetStringContent() {
    return this.StringContent != null;
  }

  public void setStringContentIsSet(boolean value) {
    if (!value) {
      this.StringContent = null;
    }
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case CONTENT_TYPE:
      if (value == null) {
        unsetContentType();
      } else {
        setContentType((TMMContentType)value);
      }
      break;

    case BINARY_CONTENT:
      if (value == null) {
        unsetBinaryContent();
      } else {
        setBinaryContent((ByteBuffer)value);
      }
      break;

    case STRING_CONTENT:
      if (value == null) {
        unsetStringContent();
      } else {
        setStringContent((String)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CONTENT_TYPE:
      return getContentType();

    case BINARY_CONTENT:
      return getBinaryContent();

    case STRING_CONTENT:
      return getStringContent();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CONTENT_TYPE:
      return isSetContentType();
    case BINARY_CONTENT:
      return isSetBinaryContent();
    case STRING_CONTENT:
      return isSetStringContent();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TMMObject)
      return this.equals((TMMObject)that);
    return false;
  }

  public boolean equals(TMMObject that) {
    if (that == null)
      return false;

    boolean this_present_ContentType = true && this.isSetContentType();
    boolean that_present_ContentType = true && that.isSetContentType();
    if (this_present_ContentType || that_present_ContentType) {
      if (!(this_present_ContentType && that_present_ContentType))
        return false;
      if (!this.ContentType.equals(that.ContentType))
        return false;
    }

    boolean this_present_BinaryContent = true && this.isSetBinaryContent();
    boolean that_present_BinaryContent = true && that.isSetBinaryContent();
    if (this_present_BinaryContent || that_present_BinaryContent) {
      if (!(this_present_BinaryContent && that_present_BinaryContent))
        return false;
      if (!this.BinaryContent.equals(that.BinaryContent))
        return false;
    }

    boolean this_present_StringContent = true && this.isSetStringContent();
    boolean that_present_StringContent = true && that.isSetStringContent();
    if (this_present_StringContent || that_present_StringContent) {
      if (!(this_present_StringContent && that_present_StringContent))
        return false;
      if (!this.StringContent.equals(that.StringContent))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_ContentType = true && (isSetContentType());
    list.add(present_ContentType);
    if (present_ContentType)
      list.add(ContentType);

    boolean present_BinaryContent = true && (isSetBinaryContent());
    list.add(present_BinaryContent);
    if (present_BinaryContent)
      list.add(BinaryContent);

    boolean present_StringContent = true && (isSetStringContent());
    list.add(present_StringContent);
    if (present_StringContent)
      list.add(StringContent);

    return list.hashCode();
  }

  @Override
  public int compareTo(TMMObject other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetContentType()).compareTo(other.isSetContentType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetContentType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ContentType, other.ContentType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBinaryContent()).compareTo(other.isSetBinaryContent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBinaryContent()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.BinaryContent, other.BinaryContent);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStringContent()).compareTo(other.isSetStringContent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStringContent()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.StringContent, other.StringContent);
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
    StringBuilder sb = new StringBuilder("TMMObject(");
    boolean first = true;

    sb.append("ContentType:");
    if (this.ContentType == null) {
      sb.append("null");
    } else {
      sb.append(this.ContentType);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("BinaryContent:");
    if (this.BinaryContent == null) {
      sb.append("null");
    } else {
      org.apache.thrift.TBaseHelper.toString(this.BinaryContent, sb);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("StringContent:");
    if (this.StringContent == null) {
      sb.append("null");
    } else {
      sb.append(this.StringContent);
    }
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
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class TMMObjectStandardSchemeFactory implements SchemeFactory {
    public TMMObjectStandardScheme getScheme() {
      return new TMMObjectStandardScheme();
    }
  }

  private static class TMMObjectStandardScheme extends StandardScheme<TMMObject> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, TMMObject struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // CONTENT_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
              struct.ContentType = new TMMContentType();
              struct.ContentType.read(iprot);
              struct.setContentTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // BINARY_CONTENT
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.BinaryContent = iprot.readBinary();
              struct.setBinaryContentIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // STRING_CONTENT
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.StringContent = iprot.readString();
              struct.setStringContentIsSet(true);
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

    public void write(org.apache.thrift.protocol.TProtocol oprot, TMMObject struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.ContentType != null) {
        oprot.writeFieldBegin(CONTENT_TYPE_FIELD_DESC);
        struct.ContentType.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.BinaryContent != null) {
        oprot.writeFieldBegin(BINARY_CONTENT_FIELD_DESC);
        oprot.writeBinary(struct.BinaryContent);
        oprot.writeFieldEnd();
      }
      if (struct.StringContent != null) {
        oprot.writeFieldBegin(STRING_CONTENT_FIELD_DESC);
        oprot.writeString(struct.StringContent);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMObjectTupleSchemeFactory implements SchemeFactory {
    public TMMObjectTupleScheme getScheme() {
      return new TMMObjectTupleScheme();
    }
  }

  private static class TMMObjectTupleScheme extends TupleScheme<TMMObject> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TMMObject struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetContentType()) {
        optionals.set(0);
      }
      if (struct.isSetBinaryContent()) {
        optionals.set(1);
      }
      if (struct.isSetStringContent()) {
        optionals.set(2);
      }
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetContentType()) {
        struct.ContentType.write(oprot);
      }
      if (struct.isSetBinaryContent()) {
        oprot.writeBinary(struct.BinaryContent);
      }
      if (struct.isSetStringContent()) {
        oprot.writeString(struct.StringContent);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TMMObject struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.ContentType = new TMMContentType();
        struct.ContentType.read(iprot);
        struct.setContentTypeIsSet(true);
      }
      if (incoming.get(1)) {
        struct.BinaryContent = iprot.readBinary();
        struct.setBinaryContentIsSet(true);
      }
      if (incoming.get(2)) {
        struct.StringContent = iprot.readString();
        struct.setStringContentIsSet(true);
      }
    }
  }

}

