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
public class TMMDataMask implements org.apache.thrift.TBase<TMMDataMask, TMMDataMask._Fields>, java.io.Serializable, Cloneable, Comparable<TMMDataMask> {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TMMDataMask");

  private static final org.apache.thrift.protocol.TField CONTROL_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("ControlId", org.apache.thrift.protocol.TType.STRING, (short)1);
  private static final org.apache.thrift.protocol.TField CONTROL_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("ControlType", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField VALUE_MASK_FIELD_DESC = new org.apache.thrift.protocol.TField("ValueMask", org.apache.thrift.protocol.TType.LIST, (short)3);
  private static final org.apache.thrift.protocol.TField COLUMN_MASK_FIELD_DESC = new org.apache.thrift.protocol.TField("ColumnMask", org.apache.thrift.protocol.TType.LIST, (short)4);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMDataMaskStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMDataMaskTupleSchemeFactory());
  }

  public String ControlId;
  public String ControlType;
  public List<TMMDataMaskItem> ValueMask;
  public List<TMMDataMaskItem> ColumnMask;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    CONTROL_ID((short)1, "ControlId"),
    CONTROL_TYPE((short)2, "ControlType"),
    VALUE_MASK((short)3, "ValueMask"),
    COLUMN_MASK((short)4, "ColumnMask");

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
        case 1: // CONTROL_ID
          return CONTROL_ID;
        case 2: // CONTROL_TYPE
          return CONTROL_TYPE;
        case 3: // VALUE_MASK
          return VALUE_MASK;
        case 4: // COLUMN_MASK
          return COLUMN_MASK;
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
    tmpMap.put(_Fields.CONTROL_ID, new org.apache.thrift.meta_data.FieldMetaData("ControlId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.CONTROL_TYPE, new org.apache.thrift.meta_data.FieldMetaData("ControlType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.VALUE_MASK, new org.apache.thrift.meta_data.FieldMetaData("ValueMask", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT        , "TMMDataMaskItem"))));
    tmpMap.put(_Fields.COLUMN_MASK, new org.apache.thrift.meta_data.FieldMetaData("ColumnMask", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT        , "TMMDataMaskItem"))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TMMDataMask.class, metaDataMap);
  }

  public TMMDataMask() {
  }

  public TMMDataMask(
    String ControlId,
    String ControlType,
    List<TMMDataMaskItem> ValueMask,
    List<TMMDataMaskItem> ColumnMask)
  {
    this();
    this.ControlId = ControlId;
    this.ControlType = ControlType;
    this.ValueMask = ValueMask;
    this.ColumnMask = ColumnMask;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TMMDataMask(TMMDataMask other) {
    if (other.isSetControlId()) {
      this.ControlId = other.ControlId;
    }
    if (other.isSetControlType()) {
      this.ControlType = other.ControlType;
    }
    if (other.isSetValueMask()) {
      List<TMMDataMaskItem> __this__ValueMask = new ArrayList<TMMDataMaskItem>(other.ValueMask.size());
      for (TMMDataMaskItem other_element : other.ValueMask) {
        __this__ValueMask.add(other_element.deepCopy());
      }
      this.ValueMask = __this__ValueMask;
    }
    if (other.isSetColumnMask()) {
      List<TMMDataMaskItem> __this__ColumnMask = new ArrayList<TMMDataMaskItem>(other.ColumnMask.size());
      for (TMMDataMaskItem other_element : other.ColumnMask) {
        __this__ColumnMask.add(other_element.deepCopy());
      }
      this.ColumnMask = __this__ColumnMask;
    }
  }

  public TMMDataMask deepCopy() {
    return new TMMDataMask(this);
  }

  @Override
  public void clear() {
    this.ControlId = null;
    this.ControlType = null;
    this.ValueMask = null;
    this.ColumnMask = null;
  }

  public String getControlId() {
    return this.ControlId;
  }

  public TMMDataMask setControlId(String ControlId) {
    this.ControlId = ControlId;
    return this;
  }

  public void unsetControlId() {
    this.ControlId = null;
  }

  /** Returns true if field ControlId is set (has been assigned a value) and false otherwise */
  public boolean isSetControlId() {
    return this.ControlId != null;
  }

  public void setControlIdIsSet(boolean value) {
    if (!value) {
      this.ControlId = null;
    }
  }

  public String getControlType() {
    return this.ControlType;
  }

  public TMMDataMask setControlType(String ControlType) {
    this.ControlType = ControlType;
    return this;
  }

  public void unsetControlType() {
    this.ControlType = null;
  }

  /** Returns true if field ControlType is set (has been assigned a value) and false otherwise */
  public boolean isSetControlType() {
    return this.ControlType != null;
  }

  public void setControlTypeIsSet(boolean value) {
    if (!value) {
      this.ControlType = null;
    }
  }

  public int getValueMaskSize() {
    return (this.ValueMask == null) ? 0 : this.ValueMask.size();
  }

  public java.util.Iterator<TMMDataMaskItem> getValueMaskIterator() {
    return (this.ValueMask == null) ? null : this.ValueMask.iterator();
  }

  public void addToValueMask(TMMDataMaskItem elem) {
    if (this.ValueMask == null) {
      this.ValueMask = new ArrayList<TMMDataMaskItem>();
    }
    this.ValueMask.add(elem);
  }

  public List<TMMDataMaskItem> getValueMask() {
    return this.ValueMask;
  }

  public TMMDataMask setValueMask(List<TMMDataMaskItem> ValueMask) {
    this.ValueMask = ValueMask;
    return this;
  }

  public void unsetValueMask() {
    this.ValueMask = null;
  }

  /** Returns true if field ValueMask is set (has been assigned a value) and false otherwise */
  public boolean isSetValueMask() {
    return this.ValueMask != null;
  }

  public void setValueMaskIsSet(boolean value) {
    if (!value) {
      this.ValueMask = null;
    }
  }

  public int getColumnMaskSize() {
    return (this.ColumnMask == null) ? 0 : this.ColumnMask.size();
  }

  public java.util.Iterator<TMMDataMaskItem> getColumnMaskIterator() {
    return (this.ColumnMask == null) ? null : this.ColumnMask.iterator();
  }

  public void addToColumnMask(TMMDataMaskItem elem) {
    if (this.ColumnMask == null) {
      this.ColumnMask = new ArrayList<TMMDataMaskItem>();
    }
    this.ColumnMask.add(elem);
  }

  public List<TMMDataMaskItem> getColumnMask() {
    return this.ColumnMask;
  }

  public TMMDataMask setColumnMask(List<TMMDataMaskItem> ColumnMask) {
    this.ColumnMask = ColumnMask;
    return this;
  }

  public void unsetColumnMask() {
    this.ColumnMask = null;
  }

  /** Returns true if field ColumnMask is set (has been assigned a value) and false otherwise */
  public boolean isSetColumnMask() {
    return this.ColumnMask != null;
  }

  public void setColumnMaskIsSet(boolean value) {
    if (!value) {
      this.ColumnMask = null;
    }
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case CONTROL_ID:
      if (value == null) {
        unsetControlId();
      } else {
        setControlId((String)value);
      }
      break;

    case CONTROL_TYPE:
      if (value == null) {
        unsetControlType();
      } else {
        setControlType((String)value);
      }
      break;

    case VALUE_MASK:
      if (value == null) {
        unsetValueMask();
      } else {
        setValueMask((List<TMMDataMaskItem>)value);
      }
      break;

    case COLUMN_MASK:
      if (value == null) {
        unsetColumnMask();
      } else {
        setColumnMask((List<TMMDataMaskItem>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CONTROL_ID:
      return getControlId();

    case CONTROL_TYPE:
      return getControlType();

    case VALUE_MASK:
      return getValueMask();

    case COLUMN_MASK:
      return getColumnMask();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CONTROL_ID:
      return isSetControlId();
    case CONTROL_TYPE:
      return isSetControlType();
    case VALUE_MASK:
      return isSetValueMask();
    case COLUMN_MASK:
      return isSetColumnMask();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TMMDataMask)
      return this.equals((TMMDataMask)that);
    return false;
  }

  public boolean equals(TMMDataMask that) {
    if (that == null)
      return false;

    boolean this_present_ControlId = true && this.isSetControlId();
    boolean that_present_ControlId = true && that.isSetControlId();
    if (this_present_ControlId || that_present_ControlId) {
      if (!(this_present_ControlId && that_present_ControlId))
        return false;
      if (!this.ControlId.equals(that.ControlId))
        return false;
    }

    boolean this_present_ControlType = true && this.isSetControlType();
    boolean that_present_ControlType = true && that.isSetControlType();
    if (this_present_ControlType || that_present_ControlType) {
      if (!(this_present_ControlType && that_present_ControlType))
        return false;
      if (!this.ControlType.equals(that.ControlType))
        return false;
    }

    boolean this_present_ValueMask = true && this.isSetValueMask();
    boolean that_present_ValueMask = true && that.isSetValueMask();
    if (this_present_ValueMask || that_present_ValueMask) {
      if (!(this_present_ValueMask && that_present_ValueMask))
        return false;
      if (!this.ValueMask.equals(that.ValueMask))
        return false;
    }

    boolean this_present_ColumnMask = true && this.isSetColumnMask();
    boolean that_present_ColumnMask = true && that.isSetColumnMask();
    if (this_present_ColumnMask || that_present_ColumnMask) {
      if (!(this_present_ColumnMask && that_present_ColumnMask))
        return false;
      if (!this.ColumnMask.equals(that.ColumnMask))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_ControlId = true && (isSetControlId());
    list.add(present_ControlId);
    if (present_ControlId)
      list.add(ControlId);

    boolean present_ControlType = true && (isSetControlType());
    list.add(present_ControlType);
    if (present_ControlType)
      list.add(ControlType);

    boolean present_ValueMask = true && (isSetValueMask());
    list.add(present_ValueMask);
    if (present_ValueMask)
      list.add(ValueMask);

    boolean present_ColumnMask = true && (isSetColumnMask());
    list.add(present_ColumnMask);
    if (present_ColumnMask)
      list.add(ColumnMask);

    return list.hashCode();
  }

  @Override
  public int compareTo(TMMDataMask other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetControlId()).compareTo(other.isSetControlId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetControlId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ControlId, other.ControlId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetControlType()).compareTo(other.isSetControlType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetControlType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ControlType, other.ControlType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetValueMask()).compareTo(other.isSetValueMask());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetValueMask()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ValueMask, other.ValueMask);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetColumnMask()).compareTo(other.isSetColumnMask());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetColumnMask()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ColumnMask, other.ColumnMask);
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
    StringBuilder sb = new StringBuilder("TMMDataMask(");
    boolean first = true;

    sb.append("ControlId:");
    if (this.ControlId == null) {
      sb.append("null");
    } else {
      sb.append(this.ControlId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("ControlType:");
    if (this.ControlType == null) {
      sb.append("null");
    } else {
      sb.append(this.ControlType);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("ValueMask:");
    if (this.ValueMask == null) {
      sb.append("null");
    } else {
      sb.append(this.ValueMask);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("ColumnMask:");
    if (this.ColumnMask == null) {
      sb.append("null");
    } else {
      sb.append(this.ColumnMask);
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

  private static class TMMDataMaskStandardSchemeFactory implements SchemeFactory {
    public TMMDataMaskStandardScheme getScheme() {
      return new TMMDataMaskStandardScheme();
    }
  }

  private static class TMMDataMaskStandardScheme extends StandardScheme<TMMDataMask> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, TMMDataMask struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // CONTROL_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.ControlId = iprot.readString();
              struct.setControlIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // CONTROL_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.ControlType = iprot.readString();
              struct.setControlTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // VALUE_MASK
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list388 = iprot.readListBegin();
                struct.ValueMask = new ArrayList<TMMDataMaskItem>(_list388.size);
                for (int _i390 = 0; _i390 < _list388.size; ++_i390)
                {
                  TMMDataMaskItem _elem389;
                  _elem389 = new TMMDataMaskItem();
                  _elem389.read(iprot);
                  struct.ValueMask.add(_elem389);
                }
                iprot.readListEnd();
              }
              struct.setValueMaskIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // COLUMN_MASK
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list391 = iprot.readListBegin();
                struct.ColumnMask = new ArrayList<TMMDataMaskItem>(_list391.size);
                for (int _i393 = 0; _i393 < _list391.size; ++_i393)
                {
                  TMMDataMaskItem _elem392;
                  _elem392 = new TMMDataMaskItem();
                  _elem392.read(iprot);
                  struct.ColumnMask.add(_elem392);
                }
                iprot.readListEnd();
              }
              struct.setColumnMaskIsSet(true);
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

    public void write(org.apache.thrift.protocol.TProtocol oprot, TMMDataMask struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.ControlId != null) {
        oprot.writeFieldBegin(CONTROL_ID_FIELD_DESC);
        oprot.writeString(struct.ControlId);
        oprot.writeFieldEnd();
      }
      if (struct.ControlType != null) {
        oprot.writeFieldBegin(CONTROL_TYPE_FIELD_DESC);
        oprot.writeString(struct.ControlType);
        oprot.writeFieldEnd();
      }
      if (struct.ValueMask != null) {
        oprot.writeFieldBegin(VALUE_MASK_FIELD_DESC);
        {
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.ValueMask.size()));
          for (TMMDataMaskItem _iter394 : struct.ValueMask)
          {
            _iter394.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.ColumnMask != null) {
        oprot.writeFieldBegin(COLUMN_MASK_FIELD_DESC);
        {
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.ColumnMask.size()));
          for (TMMDataMaskItem _iter395 : struct.ColumnMask)
          {
            _iter395.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMDataMaskTupleSchemeFactory implements SchemeFactory {
    public TMMDataMaskTupleScheme getScheme() {
      return new TMMDataMaskTupleScheme();
    }
  }

  private static class TMMDataMaskTupleScheme extends TupleScheme<TMMDataMask> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TMMDataMask struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetControlId()) {
        optionals.set(0);
      }
      if (struct.isSetControlType()) {
        optionals.set(1);
      }
      if (struct.isSetValueMask()) {
        optionals.set(2);
      }
      if (struct.isSetColumnMask()) {
        optionals.set(3);
      }
      oprot.writeBitSet(optionals, 4);
      if (struct.isSetControlId()) {
        oprot.writeString(struct.ControlId);
      }
      if (struct.isSetControlType()) {
        oprot.writeString(struct.ControlType);
      }
      if (struct.isSetValueMask()) {
        {
          oprot.writeI32(struct.ValueMask.size());
          for (TMMDataMaskItem _iter396 : struct.ValueMask)
          {
            _iter396.write(oprot);
          }
        }
      }
      if (struct.isSetColumnMask()) {
        {
          oprot.writeI32(struct.ColumnMask.size());
          for (TMMDataMaskItem _iter397 : struct.ColumnMask)
          {
            _iter397.write(oprot);
          }
        }
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TMMDataMask struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.ControlId = iprot.readString();
        struct.setControlIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.ControlType = iprot.readString();
        struct.setControlTypeIsSet(true);
      }
      if (incoming.get(2)) {
        {
          org.apache.thrift.protocol.TList _list398 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.ValueMask = new ArrayList<TMMDataMaskItem>(_list398.size);
          for (int _i400 = 0; _i400 < _list398.size; ++_i400)
          {
            TMMDataMaskItem _elem399;
            _elem399 = new TMMDataMaskItem();
            _elem399.read(iprot);
            struct.ValueMask.add(_elem399);
          }
        }
        struct.setValueMaskIsSet(true);
      }
      if (incoming.get(3)) {
        {
          org.apache.thrift.protocol.TList _list401 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.ColumnMask = new ArrayList<TMMDataMaskItem>(_list401.size);
          for (int _i403 = 0; _i403 < _list401.size; ++_i403)
          {
            TMMDataMaskItem _elem402;
            _elem402 = new TMMDataMaskItem();
            _elem402.read(iprot);
            struct.ColumnMask.add(_elem402);
          }
        }
        struct.setColumnMaskIsSet(true);
      }
    }
  }

}

