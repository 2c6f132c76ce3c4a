/*
 * Holds one data row, an integer row index and a list of TMMDataCell values, and encodes or
 * decodes it with Apache Thrift. read and write look up a scheme factory in the static schemes map
 * by the protocol's scheme class. The standard scheme handles tagged fields that can arrive in any
 * order; the tuple scheme handles a two-bit presence mask followed by the present values in fixed
 * order. RowIndex records presence with a bit in __isset_bitfield, while RowCells counts as
 * present whenever the list is non-null. Java serialization is routed through the same Thrift code
 * using the compact protocol.
 */
package com.drarenor.Mobile.Android.MMProtocol;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

@SuppressWarnings({"unused", "serial", "rawtypes", "unchecked"})
public class TMMDataRow implements TBase<TMMDataRow, TMMDataRow._Fields>, Serializable, Cloneable, Comparable<TMMDataRow> {
  private static final TStruct STRUCT_DESC = new TStruct("TMMDataRow");

  // The ids 1 and 2 are what go on the wire, and both findByThriftId and the standard reader
  // switch on them, so changing an id stops this class from reading data written with the old id.
  private static final TField ROW_INDEX_FIELD_DESC = new TField("RowIndex", TType.I32, (short)1);
  private static final TField ROW_CELLS_FIELD_DESC = new TField("RowCells", TType.LIST, (short)2);

  // Only the standard and tuple scheme classes are registered, so read and write find a factory
  // only for protocols that report one of those two scheme classes.
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMDataRowStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMDataRowTupleSchemeFactory());
  }

  // Assigning this public field directly does not set its isset bit, so the tuple scheme will
  // still leave the value out until setRowIndex or setRowIndexIsSet(true) is called.
  public int RowIndex;
  // There is no separate isset bit for this field; null means unset and any list, even an empty
  // one, means set.
  public List<TMMDataCell> RowCells;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    ROW_INDEX((short)1, "RowIndex"),
    ROW_CELLS((short)2, "RowCells");

    /**
     * Filled once in the static block below from each constant's field name, so findByName needs
     * an exact, case-sensitive match such as "RowCells".
     */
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
      // Ids other than 1 and 2 give null, which lets the standard reader treat them as unknown and
      // skip them.
      switch(fieldId) {
        case 1: // ROW_INDEX
          return ROW_INDEX;
        case 2: // ROW_CELLS
          return ROW_CELLS;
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
  private static final int __ROWINDEX_ISSET_ID = 0;
  private byte __isset_bitfield = 0;
  // Unmodifiable, and also registered with FieldMetaData under this class, so Thrift code can look
  // up field types by struct class.
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.ROW_INDEX, new FieldMetaData("RowIndex", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.ROW_CELLS, new FieldMetaData("RowCells", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.STRUCT, "TMMDataCell"))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(TMMDataRow.class, metaDataMap);
  }

  public TMMDataRow() {
  }

  // Marks RowIndex as set even when the value is 0. The caller's list is kept as given, not
  // copied.
  public TMMDataRow(
    int RowIndex,
    List<TMMDataCell> RowCells)
  {
    this();
    this.RowIndex = RowIndex;
    setRowIndexIsSet(true);
    this.RowCells = RowCells;
  }

  /**
   * Copies <i>other</i> into a new list, with a copy of each cell.
   */
  public TMMDataRow(TMMDataRow other) {
    // Copying the raw bitfield keeps an unset RowIndex unset in the copy, rather than marking it
    // set.
    __isset_bitfield = other.__isset_bitfield;
    this.RowIndex = other.RowIndex;
    if (other.isSetRowCells()) {
      // A source row with three cells gives a new ArrayList of size three holding three
      // deep-copied cells.
      List<TMMDataCell> __this__RowCells = new ArrayList<TMMDataCell>(other.RowCells.size());
      for (TMMDataCell other_element : other.RowCells) {
        __this__RowCells.add(other_element.deepCopy());
      }
      this.RowCells = __this__RowCells;
    }
  }

  // The result has its own list and its own copies of the TMMDataCell objects, so changing a
  // cell of one does not show in the other.
  public TMMDataRow deepCopy() {
    return new TMMDataRow(this);
  }

  @Override
  public void clear() {
    // Clearing the bit and zeroing the value together return RowIndex to the same state as a newly
    // built row.
    setRowIndexIsSet(false);
    this.RowIndex = 0;
    this.RowCells = null;
  }

  public int getRowIndex() {
    return this.RowIndex;
  }

  public TMMDataRow setRowIndex(int RowIndex) {
    this.RowIndex = RowIndex;
    setRowIndexIsSet(true);
    return this;
  }

  public void unsetRowIndex() {
    // Only the bit is cleared. getRowIndex still returns the old value, and the standard scheme
    // still writes it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ROWINDEX_ISSET_ID);
  }

  /** Returns true if field RowIndex is set (has been assigned a value) and false otherwise */
  public boolean isSetRowIndex() {
    return EncodingUtils.testBit(__isset_bitfield, __ROWINDEX_ISSET_ID);
  }

  public void setRowIndexIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ROWINDEX_ISSET_ID, value);
  }

  public int getRowCellsSize() {
    // Returns 0 for both a null list and an empty list, so use isSetRowCells to tell the two
    // apart.
    return (this.RowCells == null) ? 0 : this.RowCells.size();
  }

  public Iterator<TMMDataCell> getRowCellsIterator() {
    // Unlike getRowCellsSize, this returns null rather than an empty iterator when the field is
    // unset.
    return (this.RowCells == null) ? null : this.RowCells.iterator();
  }

  public void addToRowCells(TMMDataCell elem) {
    // Creating the list on first use means adding one element also marks RowCells as set.
    if (this.RowCells == null) {
      this.RowCells = new ArrayList<TMMDataCell>();
    }
    this.RowCells.add(elem);
  }

  public List<TMMDataCell> getRowCells() {
    // Returns the stored list itself, so changes through it change this row.
    return this.RowCells;
  }

  public TMMDataRow setRowCells(List<TMMDataCell> RowCells) {
    this.RowCells = RowCells;
    return this;
  }

  public void unsetRowCells() {
    this.RowCells = null;
  }

  /** Returns true if field RowCells is set (has been assigned a value) and false otherwise */
  public boolean isSetRowCells() {
    return this.RowCells != null;
  }

  public void setRowCellsIsSet(boolean value) {
    // A true argument does nothing, since presence comes only from a non-null list; the readers
    // call this only after assigning a list.
    if (!value) {
      this.RowCells = null;
    }
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case ROW_INDEX:
      // Null unsets the field. For ROW_INDEX, a value that is not an Integer fails at the cast
      // with ClassCastException.
      if (value == null) {
        unsetRowIndex();
      } else {
        setRowIndex((Integer)value);
      }
      break;

    case ROW_CELLS:
      if (value == null) {
        unsetRowCells();
      } else {
        setRowCells((List<TMMDataCell>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case ROW_INDEX:
      // The int is boxed whether or not its isset bit is on, so an unset RowIndex reads back as
      // its stored value.
      return Integer.valueOf(getRowIndex());

    case ROW_CELLS:
      return getRowCells();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected here, before the switch is reached.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case ROW_INDEX:
      return isSetRowIndex();
    case ROW_CELLS:
      return isSetRowCells();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TMMDataRow)
      return this.equals((TMMDataRow)that);
    return false;
  }

  public boolean equals(TMMDataRow that) {
    if (that == null)
      return false;

    // RowIndex is compared by value alone, so two rows with the same index are equal here even if
    // only one has the isset bit on.
    boolean this_present_RowIndex = true;
    boolean that_present_RowIndex = true;
    if (this_present_RowIndex || that_present_RowIndex) {
      if (!(this_present_RowIndex && that_present_RowIndex))
        return false;
      if (this.RowIndex != that.RowIndex)
        return false;
    }

    boolean this_present_RowCells = true && this.isSetRowCells();
    boolean that_present_RowCells = true && that.isSetRowCells();
    if (this_present_RowCells || that_present_RowCells) {
      if (!(this_present_RowCells && that_present_RowCells))
        return false;
      // List.equals compares the lists element by element with TMMDataCell.equals, in order.
      if (!this.RowCells.equals(that.RowCells))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of presence flags and values. For example, RowIndex 3 with null cells hashes
    // the list [true, 3, false].
    List<Object> list = new ArrayList<Object>();

    boolean present_RowIndex = true;
    list.add(present_RowIndex);
    if (present_RowIndex)
      list.add(RowIndex);

    boolean present_RowCells = true && (isSetRowCells());
    list.add(present_RowCells);
    if (present_RowCells)
      list.add(RowCells);

    return list.hashCode();
  }

  @Override
  public int compareTo(TMMDataRow other) {
    // Objects of different classes are ordered by class name before any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean ordering puts false before true, so a row with RowIndex unset sorts before a row
    // with it set.
    lastComparison = Boolean.valueOf(isSetRowIndex()).compareTo(other.isSetRowIndex());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRowIndex()) {
      lastComparison = TBaseHelper.compareTo(this.RowIndex, other.RowIndex);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRowCells()).compareTo(other.isSetRowCells());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRowCells()) {
      // Thrift's TBaseHelper compares list sizes first and then the elements pairwise, so a
      // shorter cell list sorts first.
      lastComparison = TBaseHelper.compareTo(this.RowCells, other.RowCells);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // The scheme comes from the protocol, so the same row can be read as tagged fields or as a
    // tuple.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TMMDataRow(");
    boolean first = true;

    sb.append("RowIndex:");
    sb.append(this.RowIndex);
    first = false;
    if (!first) sb.append(", ");
    sb.append("RowCells:");
    if (this.RowCells == null) {
      sb.append("null");
    } else {
      sb.append(this.RowCells);
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // Java serialization writes this row as compact-protocol bytes through the stream, and
      // readObject below reverses it.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Starting from a cleared bitfield means only fields found in the stream end up marked as
      // set.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private static class TMMDataRowStandardSchemeFactory implements SchemeFactory {
    public TMMDataRowStandardScheme getScheme() {
      return new TMMDataRowStandardScheme();
    }
  }

  private static class TMMDataRowStandardScheme extends StandardScheme<TMMDataRow> {

    /**
     * Reads tagged fields until a STOP marker. An unknown id or an unexpected wire type is
     * skipped, so any field missing from the input keeps its earlier value.
     */
    public void read(TProtocol iprot, TMMDataRow struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // ROW_INDEX
            if (schemeField.type == TType.I32) {
              struct.RowIndex = iprot.readI32();
              struct.setRowIndexIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // ROW_CELLS
            if (schemeField.type == TType.LIST) {
              {
                TList _list156 = iprot.readListBegin();
                // The list is sized from the count in the list header and then filled by reading
                // each cell in turn.
                struct.RowCells = new ArrayList<TMMDataCell>(_list156.size);
                for (int _i158 = 0; _i158 < _list156.size; ++_i158)
                {
                  TMMDataCell _elem157;
                  _elem157 = new TMMDataCell();
                  _elem157.read(iprot);
                  struct.RowCells.add(_elem157);
                }
                iprot.readListEnd();
              }
              struct.setRowCellsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // validate has an empty body, so no field is checked after reading.
      struct.validate();
    }

    /**
     * RowIndex is always written, even when its bit is clear. RowCells is written only when it is
     * non-null, so an unset list never reaches the wire.
     */
    public void write(TProtocol oprot, TMMDataRow struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(ROW_INDEX_FIELD_DESC);
      oprot.writeI32(struct.RowIndex);
      oprot.writeFieldEnd();
      if (struct.RowCells != null) {
        oprot.writeFieldBegin(ROW_CELLS_FIELD_DESC);
        {
          oprot.writeListBegin(new TList(TType.STRUCT, struct.RowCells.size()));
          for (TMMDataCell _iter159 : struct.RowCells)
          {
            _iter159.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMDataRowTupleSchemeFactory implements SchemeFactory {
    public TMMDataRowTupleScheme getScheme() {
      return new TMMDataRowTupleScheme();
    }
  }

  private static class TMMDataRowTupleScheme extends TupleScheme<TMMDataRow> {

    @Override
    public void write(TProtocol prot, TMMDataRow struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetRowIndex()) {
        optionals.set(0);
      }
      if (struct.isSetRowCells()) {
        optionals.set(1);
      }
      oprot.writeBitSet(optionals, 2);
      if (struct.isSetRowIndex()) {
        oprot.writeI32(struct.RowIndex);
      }
      if (struct.isSetRowCells()) {
        {
          // Only the element count is written, with no element type, because the reader assumes
          // struct elements.
          oprot.writeI32(struct.RowCells.size());
          for (TMMDataCell _iter160 : struct.RowCells)
          {
            _iter160.write(oprot);
          }
        }
      }
    }

    @Override
    public void read(TProtocol prot, TMMDataRow struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the same two bit positions the writer set, so the order of the checks below must
      // match write.
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0)) {
        struct.RowIndex = iprot.readI32();
        struct.setRowIndexIsSet(true);
      }
      if (incoming.get(1)) {
        {
          // The count comes straight from the stream, and the element type is fixed to STRUCT,
          // because the tuple encoding carries no type.
          TList _list161 = new TList(TType.STRUCT, iprot.readI32());
          struct.RowCells = new ArrayList<TMMDataCell>(_list161.size);
          for (int _i163 = 0; _i163 < _list161.size; ++_i163)
          {
            TMMDataCell _elem162;
            _elem162 = new TMMDataCell();
            _elem162.read(iprot);
            struct.RowCells.add(_elem162);
          }
        }
        struct.setRowCellsIsSet(true);
      }
    }
  }

}
