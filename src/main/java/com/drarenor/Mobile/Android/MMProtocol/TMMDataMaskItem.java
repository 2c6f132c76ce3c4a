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
public class TMMDataMaskItem implements org.apache.thrift.TBase<TMMDataMaskItem, TMMDataMaskItem._Fields>, java.io.Serializable, Cloneable, Comparable<TMMDataMaskItem> {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TMMDataMaskItem");

  private static final org.apache.thrift.protocol.TField COLUMN_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("ColumnId", org.apache.thrift.protocol.TType.STRING, (short)1);
  private static final org.apache.thrift.protocol.TField MASK_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("MaskId", org.apache.thrift.protocol.TType.STRING, (short)2);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMDataMaskItemStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMDataMaskItemTupleSchemeFactory());
  }

  public String ColumnId;
  public String MaskId;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    COLUMN_ID((short)1, "ColumnId"),
    MASK_ID((short)2, "MaskId");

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
        case 2: // MASK_ID
          return MASK_ID;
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
    tmpMap.put(_Fields.COLUMN_ID, new org.apache.thrift.meta_data.FieldMetaData("ColumnId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.MASK_ID, new org.apache.thrift.meta_data.FieldMetaData("MaskId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TMMDataMaskItem.class, metaDataMap);
  }

  public TMMDataMaskItem() {
  }

  public TMMDataMaskItem(
    String ColumnId,
    String MaskId)
  {
    this();
    this.ColumnId = ColumnId;
    this.MaskId = MaskId;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TMMDataMaskItem(TMMDataMaskItem other) {
    if (other.isSetColumnId()) {
      this.ColumnId = other.ColumnId;
    }
    if (other.isSetMaskId()) {
      this.MaskId = other.MaskId;
    }
  }

  public TMMDataMaskItem deepCopy() {
    return new TMMDataMaskItem(this);
  }

  @Override
  public void clear() {
    this.ColumnId = null;
    this.MaskId = null;
  }

  public String getColumnId() {
    return this.ColumnId;
  }

  public TMMDataMaskItem setColumnId(String ColumnId) {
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

  public String getMaskId() {
    return this.MaskId;
  }

  public TMMDataMaskItem setMaskId(String MaskId) {
    this.MaskId = MaskId;
    return this;
  }

  public void unsetMaskId() {
    this.MaskId = null;
  }

  /** Returns true if field MaskId is set (has been assigned a value) and false otherwise */
  public boolean isSetMaskId() {
    return this.MaskId != null;
  }

  public void setMaskIdIsSet(boolean value) {
    if (!value) {
      this.MaskId = null;
    }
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

    case MASK_ID:
      if (value == null) {
        unsetMaskId();
      } else {
        setMaskId((String)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case COLUMN_ID:
      return getColumnId();

    case MASK_ID:
      return getMaskId();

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
    case MASK_ID:
      return isSetMaskId();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TMMDataMaskItem)
      return this.equals((TMMDataMaskItem)that);
    return false;
  }

  public boolean equals(TMMDataMaskItem that) {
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

    boolean this_present_MaskId = true && this.isSetMaskId();
    boolean that_present_MaskId = true && that.isSetMaskId();
    if (this_present_MaskId || that_present_MaskId) {
      if (!(this_present_MaskId && that_present_MaskId))
        return false;
      if (!this.MaskId.equals(that.MaskId))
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

    boolean present_MaskId = true && (isSetMaskId());
    list.add(present_MaskId);
    if (present_MaskId)
      list.add(MaskId);

    return list.hashCode();
  }

  @Override
  public int compareTo(TMMDataMaskItem other) {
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
    lastComparison = Boolean.valueOf(isSetMaskId()).compareTo(other.isSetMaskId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMaskId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.MaskId, other.MaskId);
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
    StringBuilder sb = new StringBuilder("TMMDataMaskItem(");
    boolean first = true;

    sb.append("ColumnId:");
    if (this.ColumnId == null) {
      sb.append("null");
    } else {
      sb.append(this.ColumnId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("MaskId:");
    if (this.MaskId == null) {
      sb.append("null");
    } else {
      sb.append(this.MaskId);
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

  private static class TMMDataMaskItemStandardSchemeFactory implements SchemeFactory {
    public TMMDataMaskItemStandardScheme getScheme() {
      return new TMMDataMaskItemStandardScheme();
    }
  }

  private static class TMMDataMaskItemStandardScheme extends StandardScheme<TMMDataMaskItem> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, TMMDataMaskItem struct) throws org.apache.thrift.TException {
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
          case 2: // MASK_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.MaskId = iprot.readString();
              struct.setMaskIdIsSet(true);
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

    public void write(org.apache.thrift.protocol.TProtocol oprot, TMMDataMaskItem struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.ColumnId != null) {
        oprot.writeFieldBegin(COLUMN_ID_FIELD_DESC);
        oprot.writeString(struct.ColumnId);
        oprot.writeFieldEnd();
      }
      if (struct.MaskId != null) {
        oprot.writeFieldBegin(MASK_ID_FIELD_DESC);
        oprot.writeString(struct.MaskId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMDataMaskItemTupleSchemeFactory implements SchemeFactory {
    public TMMDataMaskItemTupleScheme getScheme() {
      return new TMMDataMaskItemTupleScheme();
    }
  }

  private static class TMMDataMaskItemTupleScheme extends TupleScheme<TMMDataMaskItem> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TMMDataMaskItem struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetColumnId()) {
        optionals.set(0);
      }
      if (struct.isSetMaskId()) {
        optionals.set(1);
      }
      oprot.writeBitSet(optionals, 2);
      if (struct.isSetColumnId()) {
        oprot.writeString(struct.ColumnId);
      }
      if (struct.isSetMaskId()) {
        oprot.writeString(struct.MaskId);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TMMDataMaskItem struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0)) {
        struct.ColumnId = iprot.readString();
        struct.setColumnIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.MaskId = iprot.readString();
        struct.setMaskIdIsSet(true);
      }
    }
  }

}

