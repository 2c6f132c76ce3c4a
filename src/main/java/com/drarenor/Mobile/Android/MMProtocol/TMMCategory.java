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
public class TMMCategory implements org.apache.thrift.TBase<TMMCategory, TMMCategory._Fields>, java.io.Serializable, Cloneable, Comparable<TMMCategory> {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TMMCategory");

  private static final org.apache.thrift.protocol.TField PARAMETERS_FIELD_DESC = new org.apache.thrift.protocol.TField("Parameters", org.apache.thrift.protocol.TType.MAP, (short)1);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMCategoryStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMCategoryTupleSchemeFactory());
  }

  public Map<String,String> Parameters;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    PARAMETERS((short)1, "Parameters");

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
        case 1: // PARAMETERS
          return PARAMETERS;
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
    tmpMap.put(_Fields.PARAMETERS, new org.apache.thrift.meta_data.FieldMetaData("Parameters", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TMMCategory.class, metaDataMap);
  }

  public TMMCategory() {
  }

  public TMMCategory(
    Map<String,String> Parameters)
  {
    this();
    this.Parameters = Parameters;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TMMCategory(TMMCategory other) {
    if (other.isSetParameters()) {
      Map<String,String> __this__Parameters = new HashMap<String,String>(other.Parameters);
      this.Parameters = __this__Parameters;
    }
  }

  public TMMCategory deepCopy() {
    return new TMMCategory(this);
  }

  @Override
  public void clear() {
    this.Parameters = null;
  }

  public int getParametersSize() {
    return (this.Parameters == null) ? 0 : this.Parameters.size();
  }

  public void putToParameters(String key, String val) {
    if (this.Parameters == null) {
      this.Parameters = new HashMap<String,String>();
    }
    this.Parameters.put(key, val);
  }

  public Map<String,String> getParameters() {
    return this.Parameters;
  }

  public TMMCategory setParameters(Map<String,String> Parameters) {
    this.Parameters = Parameters;
    return this;
  }

  public void unsetParameters() {
    this.Parameters = null;
  }

  /** Returns true if field Parameters is set (has been assigned a value) and false otherwise */
  public boolean isSetParameters() {
    return this.Parameters != null;
  }

  public void setParametersIsSet(boolean value) {
    if (!value) {
      this.Parameters = null;
    }
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case PARAMETERS:
      if (value == null) {
        unsetParameters();
      } else {
        setParameters((Map<String,String>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case PARAMETERS:
      return getParameters();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case PARAMETERS:
      return isSetParameters();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TMMCategory)
      return this.equals((TMMCategory)that);
    return false;
  }

  public boolean equals(TMMCategory that) {
    if (that == null)
      return false;

    boolean this_present_Parameters = true && this.isSetParameters();
    boolean that_present_Parameters = true && that.isSetParameters();
    if (this_present_Parameters || that_present_Parameters) {
      if (!(this_present_Parameters && that_present_Parameters))
        return false;
      if (!this.Parameters.equals(that.Parameters))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_Parameters = true && (isSetParameters());
    list.add(present_Parameters);
    if (present_Parameters)
      list.add(Parameters);

    return list.hashCode();
  }

  @Override
  public int compareTo(TMMCategory other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetParameters()).compareTo(other.isSetParameters());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetParameters()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Parameters, other.Parameters);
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
    StringBuilder sb = new StringBuilder("TMMCategory(");
    boolean first = true;

    sb.append("Parameters:");
    if (this.Parameters == null) {
      sb.append("null");
    } else {
      sb.append(this.Parameters);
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

  private static class TMMCategoryStandardSchemeFactory implements SchemeFactory {
    public TMMCategoryStandardScheme getScheme() {
      return new TMMCategoryStandardScheme();
    }
  }

  private static class TMMCategoryStandardScheme extends StandardScheme<TMMCategory> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, TMMCategory struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // PARAMETERS
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map368 = iprot.readMapBegin();
                struct.Parameters = new HashMap<String,String>(2*_map368.size);
                for (int _i371 = 0; _i371 < _map368.size; ++_i371)
                {
                  String _key369;
                  String _val370;
                  _key369 = iprot.readString();
                  _val370 = iprot.readString();
                  struct.Parameters.put(_key369, _val370);
                }
                iprot.readMapEnd();
              }
              struct.setParametersIsSet(true);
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

    public void write(org.apache.thrift.protocol.TProtocol oprot, TMMCategory struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.Parameters != null) {
        oprot.writeFieldBegin(PARAMETERS_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, struct.Parameters.size()));
          for (Map.Entry<String, String> _iter372 : struct.Parameters.entrySet())
          {
            oprot.writeString(_iter372.getKey());
            oprot.writeString(_iter372.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMCategoryTupleSchemeFactory implements SchemeFactory {
    public TMMCategoryTupleScheme getScheme() {
      return new TMMCategoryTupleScheme();
    }
  }

  private static class TMMCategoryTupleScheme extends TupleScheme<TMMCategory> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TMMCategory struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetParameters()) {
        optionals.set(0);
      }
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetParameters()) {
        {
          oprot.writeI32(struct.Parameters.size());
          for (Map.Entry<String, String> _iter373 : struct.Parameters.entrySet())
          {
            oprot.writeString(_iter373.getKey());
            oprot.writeString(_iter373.getValue());
          }
        }
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TMMCategory struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        {
          org.apache.thrift.protocol.TMap _map374 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.Parameters = new HashMap<String,String>(2*_map374.size);
          for (int _i377 = 0; _i377 < _map374.size; ++_i377)
          {
            String _key375;
            String _val376;
            _key375 = iprot.readString();
            _val376 = iprot.readString();
            struct.Parameters.put(_key375, _val376);
          }
        }
        struct.setParametersIsSet(true);
      }
    }
  }

}

