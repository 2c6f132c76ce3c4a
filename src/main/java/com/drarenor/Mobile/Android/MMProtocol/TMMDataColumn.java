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
public class TMMDataColumn implements org.apache.thrift.TBase<TMMDataColumn, TMMDataColumn._Fields>, java.io.Serializable, Cloneable, Comparable<TMMDataColumn> {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TMMDataColumn");

  private static final org.apache.thrift.protocol.TField COLUMN_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("ColumnId", org.apache.thrift.protocol.TType.STRING, (short)1);
  private static final org.apache.thrift.protocol.TField COLUMN_INDEX_FIELD_DESC = new org.apache.thrift.protocol.TField("ColumnIndex", org.apache.thrift.protocol.TType.I32, (short)2);
  private static final org.apache.thrift.protocol.TField COLUMN_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("ColumnName", org.apache.thrift.protocol.TType.STRING, (short)3);
  private static final org.apache.thrift.protocol.TField VISIBLE_FIELD_DESC = new org.apache.thrift.protocol.TField("Visible", org.apache.thrift.protocol.TType.BOOL, (short)4);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMDataColumnStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMDataColumnTupleSchemeFactory());
  }

  public String ColumnId;
  public int ColumnIndex;
  public String ColumnName;
  public boolean Visible;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    COLUMN_ID((short)1, "ColumnId"),
    COLUMN_INDEX((short)2, "ColumnIndex"),
    COLUMN_NAME((short)3, "ColumnName"),
    VISIBLE((short)4, "Visible");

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
        case 1: // COLUMN_ID
          return COLUMN_ID;
        case 2: // COLUMN_INDEX
          return COLUMN_INDEX;
        case 3: // COLUMN_NAME
          return COLUMN_NAME;
        case 4: // VISIBLE
          return VISIBLE;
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
  private static final int __VISIBLE_ISSET_ID = 1;
  private byte __isset_bitfield = 0;
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.COLUMN_ID, new org.apache.thrift.meta_data.FieldMetaData("ColumnId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.COLUMN_INDEX, new org.apache.thrift.meta_data.FieldMetaData("ColumnIndex", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.COLUMN_NAME, new org.apache.thrift.meta_data.FieldMetaData("ColumnName", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.VISIBLE, new org.apache.thrift.meta_data.FieldMetaData("Visible", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TMMDataColumn.class, metaDataMap);
  }

  public TMMDataColumn() {
  }

  public TMMDataColumn(
    String ColumnId,
    int ColumnIndex,
    String ColumnName,
    boolean Visible)
  {
    this();
    this.ColumnId = ColumnId;
    this.ColumnIndex = ColumnIndex;
    setColumnIndexIsSet(true);
    this.ColumnName = ColumnName;
    this.Visible = Visible;
    setVisibleIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TMMDataColumn(TMMDataColumn other) {
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetColumnId()) {
      this.ColumnId = other.ColumnId;
    }
    this.ColumnIndex = other.ColumnIndex;
    if (other.isSetColumnName()) {
      this.ColumnName = other.ColumnName;
    }
    this.Visible = other.Visible;
  }

  public TMMDataColumn deepCopy() {
    return new TMMDataColumn(this);
  }

  @Override
  public void clear() {
    this.ColumnId = null;
    setColumnIndexIsSet(false);
    this.ColumnIndex = 0;
    this.ColumnName = null;
    setVisibleIsSet(false);
    this.Visible = false;
  }

  public String getColumnId() {
    return this.ColumnId;
  }

  public TMMDataColumn setColumnId(String ColumnId) {
    this.ColumnId = ColumnId;
    return this;
  }

  public void unsetColumnId() {
    this.ColumnId = null;
  }

  /** Returns true if field ColumnId is set (has been assigned a value) and false otherwise */
  public boolean isSetColumnId() {
    return this.ColumnId != null;
  }

  public void setColumnIdIsSet(boolean value) {
    if (!value) {
      this.ColumnId = null;
    }
  }

  public int getColumnIndex() {
    return this.ColumnIndex;
  }

  public TMMDataColumn setColumnIndex(int ColumnIndex) {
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

  public String getColumnName() {
    return this.ColumnName;
  }

  public TMMDataColumn setColumnName(String ColumnName) {
    this.ColumnName = ColumnName;
    return this;
  }

  public void unsetColumnName() {
    this.ColumnName = null;
  }

  /** Returns true if field ColumnName is set (has been assigned a value) and false otherwise */
  public boolean isSetColumnName() {
    return this.ColumnName != null;
  }

  public void setColumnNameIsSet(boolean value) {
    if (!value) {
      this.ColumnName = null;
    }
  }

  public boolean isVisible() {
    return this.Visible;
  }

  public TMMDataColumn setVisible(boolean Visible) {
    this.Visible = Visible;
    setVisibleIsSet(true);
    return this;
  }

  public void unsetVisible() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __VISIBLE_ISSET_ID);
  }

  /** Returns true if field Visible is set (has been assigned a value) and false otherwise */
  public boolean isSetVisible() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __VISIBLE_ISSET_ID);
  }

  public void setVisibleIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __VISIBLE_ISSET_ID, value);
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case COLUMN_ID:
      if (value == null) {
        unsetColumnId();
      } else {
        setColumnId((String)value);
      }
      break;

    case COLUMN_INDEX:
      if (value == null) {
        unsetColumnIndex();
      } else {
        setColumnIndex((Integer)value);
      }
      break;

    case COLUMN_NAME:
      if (value == null) {
        unsetColumnName();
      } else {
        setColumnName((String)value);
      }
      break;

    case VISIBLE:
      if (value == null) {
        unsetVisible();
      } else {
        setVisible((Boolean)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case COLUMN_ID:
      return getColumnId();

    case COLUMN_INDEX:
      return getColumnIndex();

    case COLUMN_NAME:
      return getColumnName();

    case VISIBLE:
      return isVisible();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case COLUMN_ID:
      return isSetColumnId();
    case COLUMN_INDEX:
      return isSetColumnIndex();
    case COLUMN_NAME:
      return isSetColumnName();
    case VISIBLE:
      return isSetVisible();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TMMDataColumn)
      return this.equals((TMMDataColumn)that);
    return false;
  }

  public boolean equals(TMMDataColumn that) {
    if (that == null)
      return false;

    boolean this_present_ColumnId = true && this.isSetColumnId();
    boolean that_present_ColumnId = true && that.isSetColumnId();
    if (this_present_ColumnId || that_present_ColumnId) {
      if (!(this_present_ColumnId && that_present_ColumnId))
        return false;
      if (!this.ColumnId.equals(that.ColumnId))
        return false;
    }

    boolean this_present_ColumnIndex = true;
    boolean that_present_ColumnIndex = true;
    if (this_present_ColumnIndex || that_present_ColumnIndex) {
      if (!(this_present_ColumnIndex && that_present_ColumnIndex))
        return false;
      if (this.ColumnIndex != that.ColumnIndex)
        return false;
    }

    boolean this_present_ColumnName = true && this.isSetColumnName();
    boolean that_present_ColumnName = true && that.isSetColumnName();
    if (this_present_ColumnName || that_present_ColumnName) {
      if (!(this_present_ColumnName && that_present_ColumnName))
        return false;
      if (!this.ColumnName.equals(that.ColumnName))
        return false;
    }

    boolean this_present_Visible = true;
    boolean that_present_Visible = true;
    if (this_present_Visible || that_present_Visible) {
      if (!(this_present_Visible && that_present_Visible))
        return false;
      if (this.Visible != that.Visible)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_ColumnId = true && (isSetColumnId());
    list.add(present_ColumnId);
    if (present_ColumnId)
      list.add(ColumnId);

    boolean present_ColumnIndex = true;
    list.add(present_ColumnIndex);
    if (present_ColumnIndex)
      list.add(ColumnIndex);

    boolean present_ColumnName = true && (isSetColumnName());
    list.add(present_ColumnName);
    if (present_ColumnName)
      list.add(ColumnName);

    boolean present_Visible = true;
    list.add(present_Visible);
    if (present_Visible)
      list.add(Visible);

    return list.hashCode();
  }

  @Override
  public int compareTo(TMMDataColumn other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetColumnId()).compareTo(other.isSetColumnId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetColumnId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ColumnId, other.ColumnId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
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
    lastComparison = Boolean.valueOf(isSetColumnName()).compareTo(other.isSetColumnName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetColumnName()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ColumnName, other.ColumnName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVisible()).compareTo(other.isSetVisible());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVisible()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Visible, other.Visible);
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
    StringBuilder sb = new StringBuilder("TMMDataColumn(");
    boolean first = true;

    sb.append("ColumnId:");
    if (this.ColumnId == null) {
      sb.append("null");
    } else {
      sb.append(this.ColumnId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("ColumnIndex:");
    sb.append(this.ColumnIndex);
    first = false;
    if (!first) sb.append(", ");
    sb.append("ColumnName:");
    if (this.ColumnName == null) {
      sb.append("null");
    } else {
      sb.append(this.ColumnName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Visible:");
    sb.append(this.Visible);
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

  private static class TMMDataColumnStandardSchemeFactory implements SchemeFactory {
    public TMMDataColumnStandardScheme getScheme() {
      return new TMMDataColumnStandardScheme();
    }
  }

  private static class TMMDataColumnStandardScheme extends StandardScheme<TMMDataColumn> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, TMMDataColumn struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // COLUMN_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.ColumnId = iprot.readString();
              struct.setColumnIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // COLUMN_INDEX
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.ColumnIndex = iprot.readI32();
              struct.setColumnIndexIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // COLUMN_NAME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.ColumnName = iprot.readString();
              struct.setColumnNameIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // VISIBLE
            if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
              struct.Visible = iprot.readBool();
              struct.setVisibleIsSet(true);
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

    public void write(org.apache.thrift.protocol.TProtocol oprot, TMMDataColumn struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.ColumnId != null) {
        oprot.writeFieldBegin(COLUMN_ID_FIELD_DESC);
        oprot.writeString(struct.ColumnId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(COLUMN_INDEX_FIELD_DESC);
      oprot.writeI32(struct.ColumnIndex);
      oprot.writeFieldEnd();
      if (struct.ColumnName != null) {
        oprot.writeFieldBegin(COLUMN_NAME_FIELD_DESC);
        oprot.writeString(struct.ColumnName);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(VISIBLE_FIELD_DESC);
      oprot.writeBool(struct.Visible);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMDataColumnTupleSchemeFactory implements SchemeFactory {
    public TMMDataColumnTupleScheme getScheme() {
      return new TMMDataColumnTupleScheme();
    }
  }

  private static class TMMDataColumnTupleScheme extends TupleScheme<TMMDataColumn> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TMMDataColumn struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetColumnId()) {
        optionals.set(0);
      }
      if (struct.isSetColumnIndex()) {
        optionals.set(1);
      }
      if (struct.isSetColumnName()) {
        optionals.set(2);
      }
      if (struct.isSetVisible()) {
        optionals.set(3);
      }
      oprot.writeBitSet(optionals, 4);
      if (struct.isSetColumnId()) {
        oprot.writeString(struct.ColumnId);
      }
      if (struct.isSetColumnIndex()) {
        oprot.writeI32(struct.ColumnIndex);
      }
      if (struct.isSetColumnName()) {
        oprot.writeString(struct.ColumnName);
      }
      if (struct.isSetVisible()) {
        oprot.writeBool(struct.Visible);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TMMDataColumn struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.ColumnId = iprot.readString();
        struct.setColumnIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.ColumnIndex = iprot.readI32();
        struct.setColumnIndexIsSet(true);
      }
      if (incoming.get(2)) {
        struct.ColumnName = iprot.readString();
        struct.setColumnNameIsSet(true);
      }
      if (incoming.get(3)) {
        struct.Visible = iprot.readBool();
        struct.setVisibleIsSet(true);
      }
    }
  }

}

