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
public class TMMDataCell implements org.apache.thrift.TBase<TMMDataCell, TMMDataCell._Fields>, java.io.Serializable, Cloneable, Comparable<TMMDataCell> {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TMMDataCell");

  private static final org.apache.thrift.protocol.TField COLUMN_INDEX_FIELD_DESC = new org.apache.thrift.protocol.TField("ColumnIndex", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField DISPLAY_CONTENT_FIELD_DESC = new org.apache.thrift.protocol.TField("DisplayContent", org.apache.thrift.protocol.TType.STRING, (short)2);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMDataCellStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMDataCellTupleSchemeFactory());
  }

  public int ColumnIndex;
  public String DisplayContent;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    COLUMN_INDEX((short)1, "ColumnIndex"),
    DISPLAY_CONTENT((short)2, "DisplayContent");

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
        case 1: // COLUMN_INDEX
          return COLUMN_INDEX;
        case 2: // DISPLAY_CONTENT
          return DISPLAY_CONTENT;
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
  private static final int __COLUMNINDEX_ISSET_ID = 0;
  private byte __isset_bitfield = 0;
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.COLUMN_INDEX, new org.apache.thrift.meta_data.FieldMetaData("ColumnIndex", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.DISPLAY_CONTENT, new org.apache.thrift.meta_data.FieldMetaData("DisplayContent", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TMMDataCell.class, metaDataMap);
  }

  public TMMDataCell() {
  }

  public TMMDataCell(
    int ColumnIndex,
    String DisplayContent)
  {
    this();
    this.ColumnIndex = ColumnIndex;
    setColumnIndexIsSet(true);
    this.DisplayContent = DisplayContent;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TMMDataCell(TMMDataCell other) {
    __isset_bitfield = other.__isset_bitfield;
    this.ColumnIndex = other.ColumnIndex;
    if (other.isSetDisplayContent()) {
      this.DisplayContent = other.DisplayContent;
    }
  }

  public TMMDataCell deepCopy() {
    return new TMMDataCell(this);
  }

  @Override
  public void clear() {
    setColumnIndexIsSet(false);
    this.ColumnIndex = 0;
    this.DisplayContent = null;
  }

  public int getColumnIndex() {
    return this.ColumnIndex;
  }

  public TMMDataCell setColumnIndex(int ColumnIndex) {
    this.ColumnIndex = ColumnIndex;
    setColumnIndexIsSet(true);
    return this;
  }

  public void unsetColumnIndex() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __COLUMNINDEX_ISSET_ID);
  }

  /** Returns true if field ColumnIndex is set (has been assigned a value) and false otherwise */
  public boolean isSetColumnIndex() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __COLUMNINDEX_ISSET_ID);
  }

  public void setColumnIndexIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __COLUMNINDEX_ISSET_ID, value);
  }

  public String getDisplayContent() {
    return this.DisplayContent;
  }

  public TMMDataCell setDisplayContent(String DisplayContent) {
    this.DisplayContent = DisplayContent;
    return this;
  }

  public void unsetDisplayContent() {
    this.DisplayContent = null;
  }

  /** Returns true if field DisplayContent is set (has been assigned a value) and false otherwise */
  public boolean isSetDisplayContent() {
    return this.DisplayContent != null;
  }

  public void setDisplayContentIsSet(boolean value) {
    if (!value) {
      this.DisplayContent = null;
    }
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case COLUMN_INDEX:
      if (value == null) {
        unsetColumnIndex();
      } else {
        setColumnIndex((Integer)value);
      }
      break;

    case DISPLAY_CONTENT:
      if (value == null) {
        unsetDisplayContent();
      } else {
        setDisplayContent((String)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case COLUMN_INDEX:
      return getColumnIndex();

    case DISPLAY_CONTENT:
      return getDisplayContent();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case COLUMN_INDEX:
      return isSetColumnIndex();
    case DISPLAY_CONTENT:
      return isSetDisplayContent();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TMMDataCell)
      return this.equals((TMMDataCell)that);
    return false;
  }

  public boolean equals(TMMDataCell that) {
    if (that == null)
      return false;

    boolean this_present_ColumnIndex = true;
    boolean that_present_ColumnIndex = true;
    if (this_present_ColumnIndex || that_present_ColumnIndex) {
      if (!(this_present_ColumnIndex && that_present_ColumnIndex))
        return false;
      if (this.ColumnIndex != that.ColumnIndex)
        return false;
    }

    boolean this_present_DisplayContent = true && this.isSetDisplayContent();
    boolean that_present_DisplayContent = true && that.isSetDisplayContent();
    if (this_present_DisplayContent || that_present_DisplayContent) {
      if (!(this_present_DisplayContent && that_present_DisplayContent))
        return false;
      if (!this.DisplayContent.equals(that.DisplayContent))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_ColumnIndex = true;
    list.add(present_ColumnIndex);
    if (present_ColumnIndex)
      list.add(ColumnIndex);

    boolean present_DisplayContent = true && (isSetDisplayContent());
    list.add(present_DisplayContent);
    if (present_DisplayContent)
      list.add(DisplayContent);

    return list.hashCode();
  }

  @Override
  public int compareTo(TMMDataCell other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetColumnIndex()).compareTo(other.isSetColumnIndex());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetColumnIndex()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ColumnIndex, other.ColumnIndex);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDisplayContent()).compareTo(other.isSetDisplayContent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDisplayContent()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.DisplayContent, other.DisplayContent);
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
    StringBuilder sb = new StringBuilder("TMMDataCell(");
    boolean first = true;

    sb.append("ColumnIndex:");
    sb.append(this.ColumnIndex);
    first = false;
    if (!first) sb.append(", ");
    sb.append("DisplayContent:");
    if (this.DisplayContent == null) {
      sb.append("null");
    } else {
      sb.append(this.DisplayContent);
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
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class TMMDataCellStandardSchemeFactory implements SchemeFactory {
    public TMMDataCellStandardScheme getScheme() {
      return new TMMDataCellStandardScheme();
    }
  }

  private static class TMMDataCellStandardScheme extends StandardScheme<TMMDataCell> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, TMMDataCell struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // COLUMN_INDEX
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.ColumnIndex = iprot.readI32();
              struct.setColumnIndexIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // DISPLAY_CONTENT
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.DisplayContent = iprot.readString();
              struct.setDisplayContentIsSet(true);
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

    public void write(org.apache.thrift.protocol.TProtocol oprot, TMMDataCell struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(COLUMN_INDEX_FIELD_DESC);
      oprot.writeI32(struct.ColumnIndex);
      oprot.writeFieldEnd();
      if (struct.DisplayContent != null) {
        oprot.writeFieldBegin(DISPLAY_CONTENT_FIELD_DESC);
        oprot.writeString(struct.DisplayContent);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMDataCellTupleSchemeFactory implements SchemeFactory {
    public TMMDataCellTupleScheme getScheme() {
      return new TMMDataCellTupleScheme();
    }
  }

  private static class TMMDataCellTupleScheme extends TupleScheme<TMMDataCell> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TMMDataCell struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetColumnIndex()) {
        optionals.set(0);
      }
      if (struct.isSetDisplayContent()) {
        optionals.set(1);
      }
      oprot.writeBitSet(optionals, 2);
      if (struct.isSetColumnIndex()) {
        oprot.writeI32(struct.ColumnIndex);
      }
      if (struct.isSetDisplayContent()) {
        oprot.writeString(struct.DisplayContent);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TMMDataCell struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0)) {
        struct.ColumnIndex = iprot.readI32();
        struct.setColumnIndexIsSet(true);
      }
      if (incoming.get(1)) {
        struct.DisplayContent = iprot.readString();
        struct.setDisplayContentIsSet(true);
      }
    }
  }

}

