/*
 * Holds one Thrift record and moves it to and from Apache Thrift protocols. The record has two
 * lists of struct elements, two strings, five int counts and a string-keyed map of struct values.
 * An object field counts as set when it is non-null. Each of the five ints has its own bit in a
 * shared byte, which setters turn on and unset methods turn off. read and write pick a scheme by
 * the protocol's scheme class: the standard scheme writes tagged fields ended by a stop marker,
 * and the tuple scheme writes a ten-bit presence mask followed only by the present values in fixed
 * order. Java serialization goes through the same path with a compact protocol, and copying,
 * equality, hashing, ordering and printing all walk the fields in declaration order.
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
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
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

/**
 * The fields are public, so callers can bypass the setters. For the ints this matters: assigning
 * one directly changes its value but leaves its presence bit in __isset_bitfield as it was.
 */
public class TMMData implements TBase<TMMData, TMMData._Fields>, Serializable, Cloneable, Comparable<TMMData> {
  /**
   * Descriptor passed to writeStructBegin by the standard scheme's write method.
   */
  private static final TStruct STRUCT_DESC = new TStruct("TMMData");

  /**
   * Each descriptor pairs a wire name with a Thrift type and the numeric id that the standard
   * scheme writes. The ids used here (1 to 4, 10 to 14 and 90) must match the cases in
   * findByThriftId and in the standard read switch, or values written under one id are skipped
   * when read.
   */
  private static final TField COLUMNS_FIELD_DESC = new TField("Columns", TType.LIST, (short)1);
  private static final TField ROWS_FIELD_DESC = new TField("Rows", TType.LIST, (short)2);
  private static final TField DATA_SOURCE_FIELD_DESC = new TField("DataSource", TType.STRING, (short)3);
  private static final TField NAME_FIELD_DESC = new TField("Name", TType.STRING, (short)4);
  private static final TField TOTAL_ROW_COUNT_FIELD_DESC = new TField("TotalRowCount", TType.I32, (short)10);
  private static final TField TOTAL_COLUMN_COUNT_FIELD_DESC = new TField("TotalColumnCount", TType.I32, (short)11);
  private static final TField CURRENT_PAGE_FIELD_DESC = new TField("CurrentPage", TType.I32, (short)12);
  private static final TField TOTAL_PAGE_COUNT_FIELD_DESC = new TField("TotalPageCount", TType.I32, (short)13);
  private static final TField PAGE_ROW_COUNT_FIELD_DESC = new TField("PageRowCount", TType.I32, (short)14);
  private static final TField CATEGORY_COLLECTION_FIELD_DESC = new TField("CategoryCollection", TType.MAP, (short)90);

  /**
   * Maps a protocol's scheme class to the factory for this struct. read and write look the factory
   * up with the protocol's getScheme() result, so a protocol that reports StandardScheme gets
   * tagged fields and one that reports TupleScheme gets the presence-mask layout.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMDataStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMDataTupleSchemeFactory());
  }

  /**
   * Null means unset for the object-typed fields: isSetColumns and its peers test for null, and
   * the standard writer leaves out any null field entirely.
   */
  public List<TMMDataColumn> Columns; 
  public List<TMMDataRow> Rows; 
  public String DataSource; 
  public String Name; 
  /**
   * The ints cannot be null, so __isset_bitfield tracks their presence. Their starting value is
   * Integer.MIN_VALUE, which is what the getters return and what the standard writer sends for a
   * count that was never assigned.
   */
  public int TotalRowCount; 
  public int TotalColumnCount; 
  public int CurrentPage; 
  public int TotalPageCount; 
  public int PageRowCount; 
  public Map<String,TMMCategory> CategoryCollection; 

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
      /**
       * Each constant carries a wire id and a wire name. byName is filled from every constant
       * automatically, but findByThriftId needs its own case for each id, so a new constant must
       * also be added to that switch.
       */
      COLUMNS((short)1, "Columns"),
    ROWS((short)2, "Rows"),
    DATA_SOURCE((short)3, "DataSource"),
    NAME((short)4, "Name"),
    TOTAL_ROW_COUNT((short)10, "TotalRowCount"),
    TOTAL_COLUMN_COUNT((short)11, "TotalColumnCount"),
    CURRENT_PAGE((short)12, "CurrentPage"),
    TOTAL_PAGE_COUNT((short)13, "TotalPageCount"),
    PAGE_ROW_COUNT((short)14, "PageRowCount"),
    CATEGORY_COLLECTION((short)90, "CategoryCollection");

    /**
     * Filled once in the static block from each constant's getFieldName. Lookups use the exact,
     * case-sensitive wire name, such as "TotalRowCount", and an unknown name gives null.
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
      // The ids are sparse: 1 to 4, 10 to 14, and 90. Any other id, for example 5 or 89, falls to
      // default and returns null, and fieldForId passes that null on to its caller unchanged.
      switch(fieldId) {
        case 1: // COLUMNS
          return COLUMNS;
        case 2: // ROWS
          return ROWS;
        case 3: // DATA_SOURCE
          return DATA_SOURCE;
        case 4: // NAME
          return NAME;
        case 10: // TOTAL_ROW_COUNT
          return TOTAL_ROW_COUNT;
        case 11: // TOTAL_COLUMN_COUNT
          return TOTAL_COLUMN_COUNT;
        case 12: // CURRENT_PAGE
          return CURRENT_PAGE;
        case 13: // TOTAL_PAGE_COUNT
          return TOTAL_PAGE_COUNT;
        case 14: // PAGE_ROW_COUNT
          return PAGE_ROW_COUNT;
        case 90: // CATEGORY_COLLECTION
          return CATEGORY_COLLECTION;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Turns the null from an unknown id into an IllegalArgumentException that names the id, for
      // example "Field 7 doesn't exist!".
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

    /**
     * Set once per constant and exposed through the TFieldIdEnum getters below.
     */
    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    @Override
    public short getThriftFieldId() {
      return _thriftId;
    }

    @Override
    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __TOTALROWCOUNT_ISSET_ID = 0;
  private static final int __TOTALCOLUMNCOUNT_ISSET_ID = 1;
  private static final int __CURRENTPAGE_ISSET_ID = 2;
  private static final int __TOTALPAGECOUNT_ISSET_ID = 3;
  private static final int __PAGEROWCOUNT_ISSET_ID = 4;
  /**
   * Bits 0 to 4 of this byte record whether each int was assigned, one bit per isset id above, and
   * the top three bits are unused. For example, after setTotalRowCount(5) and setCurrentPage(2)
   * the byte holds 0b00101, which is 5. The copy constructor copies the whole byte, and readObject
   * resets it to 0.
   */
  private byte __isset_bitfield = 0;
  /**
   * Per-field metadata keyed by _Fields. It is built in an EnumMap so that iteration follows
   * declaration order, then wrapped as unmodifiable and registered for TMMData through
   * FieldMetaData.addStructMetaDataMap. Every field is marked DEFAULT requirement and none is
   * REQUIRED.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.COLUMNS, new FieldMetaData("Columns", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.STRUCT, "TMMDataColumn"))));
    tmpMap.put(_Fields.ROWS, new FieldMetaData("Rows", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.STRUCT, "TMMDataRow"))));
    tmpMap.put(_Fields.DATA_SOURCE, new FieldMetaData("DataSource", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.NAME, new FieldMetaData("Name", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.TOTAL_ROW_COUNT, new FieldMetaData("TotalRowCount", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.TOTAL_COLUMN_COUNT, new FieldMetaData("TotalColumnCount", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.CURRENT_PAGE, new FieldMetaData("CurrentPage", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.TOTAL_PAGE_COUNT, new FieldMetaData("TotalPageCount", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.PAGE_ROW_COUNT, new FieldMetaData("PageRowCount", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.CATEGORY_COLLECTION, new FieldMetaData("CategoryCollection", TFieldRequirementType.DEFAULT, 
        new MapMetaData(TType.MAP, 
            new FieldValueMetaData(TType.STRING), 
            new FieldValueMetaData(TType.STRUCT, "TMMCategory"))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // The registration runs in the static initializer, so it is in place as soon as the class is
    // loaded.
    FieldMetaData.addStructMetaDataMap(TMMData.class, metaDataMap);
  }

  /**
   * Leaves every object field null and the bitfield at 0, so nothing counts as set. The ints start
   * at Integer.MIN_VALUE rather than 0, so the getter of an unassigned count returns -2147483648.
   */
  public TMMData() {
    this.TotalRowCount = Integer.MIN_VALUE;

    this.TotalColumnCount = Integer.MIN_VALUE;

    this.CurrentPage = Integer.MIN_VALUE;

    this.TotalPageCount = Integer.MIN_VALUE;

    this.PageRowCount = Integer.MIN_VALUE;

  }


  /**
   * Copies <i>other</i>; the lists and the map are new, with a copy of each element.
   */
  public TMMData(TMMData other) {
    // The presence bits are copied along with the raw int values below, so a count that is unset
    // in other is still unset in the copy, even though its stored number is copied as well.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetColumns()) {
      // Each element goes through its own copy constructor, so editing a column in the copy does
      // not change the matching element in other.
      List<TMMDataColumn> __this__Columns = new ArrayList<TMMDataColumn>(other.Columns.size());
      for (TMMDataColumn other_element : other.Columns) {
        __this__Columns.add(new TMMDataColumn(other_element));
      }
      this.Columns = __this__Columns;
    }
    if (other.isSetRows()) {
      List<TMMDataRow> __this__Rows = new ArrayList<TMMDataRow>(other.Rows.size());
      for (TMMDataRow other_element : other.Rows) {
        __this__Rows.add(new TMMDataRow(other_element));
      }
      this.Rows = __this__Rows;
    }
    if (other.isSetDataSource()) {
      // Strings are immutable, so sharing the same reference is enough here.
      this.DataSource = other.DataSource;
    }
    if (other.isSetName()) {
      this.Name = other.Name;
    }
    this.TotalRowCount = other.TotalRowCount;

    this.TotalColumnCount = other.TotalColumnCount;

    this.CurrentPage = other.CurrentPage;

    this.TotalPageCount = other.TotalPageCount;

    this.PageRowCount = other.PageRowCount;

    if (other.isSetCategoryCollection()) {
      // Keys are Strings and are shared, and only the values are copied. The new map therefore has
      // the same size and the same key-to-category mapping as other's map.
      Map<String,TMMCategory> __this__CategoryCollection = new HashMap<String,TMMCategory>(other.CategoryCollection.size());
      for (Map.Entry<String, TMMCategory> other_element : other.CategoryCollection.entrySet()) {

        String other_element_key = other_element.getKey();
        TMMCategory other_element_value = other_element.getValue();

        String __this__CategoryCollection_copy_key = other_element_key;

        TMMCategory __this__CategoryCollection_copy_value = new TMMCategory(other_element_value);

        __this__CategoryCollection.put(__this__CategoryCollection_copy_key, __this__CategoryCollection_copy_value);
      }
      this.CategoryCollection = __this__CategoryCollection;
    }
  }


  /**
   * Stores the lists and the map by reference, so later changes made through the caller's
   * collections show up in this object. Every int is marked set, even if the caller passes
   * Integer.MIN_VALUE.
   */
  public TMMData(
    List<TMMDataColumn> Columns,
    List<TMMDataRow> Rows,
    String DataSource,
    String Name,
    int TotalRowCount,
    int TotalColumnCount,
    int CurrentPage,
    int TotalPageCount,
    int PageRowCount,
    Map<String,TMMCategory> CategoryCollection)
  {
    this();
    this.Columns = Columns;
    this.Rows = Rows;
    this.DataSource = DataSource;
    this.Name = Name;
    this.TotalRowCount = TotalRowCount;
    setTotalRowCountIsSet(true);
    this.TotalColumnCount = TotalColumnCount;
    setTotalColumnCountIsSet(true);
    this.CurrentPage = CurrentPage;
    setCurrentPageIsSet(true);
    this.TotalPageCount = TotalPageCount;
    setTotalPageCountIsSet(true);
    this.PageRowCount = PageRowCount;
    setPageRowCountIsSet(true);
    this.CategoryCollection = CategoryCollection;
  }

  @Override
  public TMMData deepCopy() {
    // The elements of the lists and the map are copied by the copy constructor, so a change to an
    // element of one object does not show in the other.
    return new TMMData(this);
  }

  /**
   * Nulls every object field, which unsets each of them, and puts each int back to
   * Integer.MIN_VALUE.
   */
  public void clear() {
    this.Columns = null;
    this.Rows = null;
    this.DataSource = null;
    this.Name = null;
    this.TotalRowCount = Integer.MIN_VALUE;

    this.TotalColumnCount = Integer.MIN_VALUE;

    this.CurrentPage = Integer.MIN_VALUE;

    this.TotalPageCount = Integer.MIN_VALUE;

    this.PageRowCount = Integer.MIN_VALUE;

    this.CategoryCollection = null;
  }

  /**
   * Returns 0 both when Columns is null and when it is an empty list, so this cannot tell unset
   * from empty; isSetColumns can.
   */
  public int getColumnsSize() {
    return (this.Columns == null) ? 0 : this.Columns.size();
  }

  /**
   * Returns null rather than an empty iterator when Columns is unset, so callers must check for
   * null before looping.
   */
  public Iterator<TMMDataColumn> getColumnsIterator() {
    return (this.Columns == null) ? null : this.Columns.iterator();
  }

  /**
   * Creates an ArrayList on first use, so adding to an unset field also makes it set. elem is
   * added as given, with no null check.
   */
  public void addToColumns(TMMDataColumn elem) {
    if (this.Columns == null) {
      this.Columns = new ArrayList<TMMDataColumn>();
    }
    this.Columns.add(elem);
  }

  /**
   * Returns the live list, not a copy, so changes made through it are what the next write sends.
   */
  public List<TMMDataColumn> getColumns() {
    return this.Columns;
  }

  public TMMData setColumns(List<TMMDataColumn> Columns) {
    this.Columns = Columns;
    return this;
  }

  public void unsetColumns() {
    this.Columns = null;
  }

  /** Returns true if field Columns is set (has been assigned a value) and false otherwise */
  public boolean isSetColumns() {
    return this.Columns != null;
  }

  /**
   * Only false has an effect, and it nulls the list. true cannot create a value, so the readers
   * call it only after they have assigned the list.
   */
  public void setColumnsIsSet(boolean value) {
    if (!value) {
      this.Columns = null;
    }
  }

  /**
   * Follows the same null-means-unset rules as the column accessors above.
   */
  public int getRowsSize() {
    return (this.Rows == null) ? 0 : this.Rows.size();
  }

  public Iterator<TMMDataRow> getRowsIterator() {
    return (this.Rows == null) ? null : this.Rows.iterator();
  }

  public void addToRows(TMMDataRow elem) {
    if (this.Rows == null) {
      this.Rows = new ArrayList<TMMDataRow>();
    }
    this.Rows.add(elem);
  }

  public List<TMMDataRow> getRows() {
    return this.Rows;
  }

  public TMMData setRows(List<TMMDataRow> Rows) {
    this.Rows = Rows;
    return this;
  }

  public void unsetRows() {
    this.Rows = null;
  }

  /** Returns true if field Rows is set (has been assigned a value) and false otherwise */
  public boolean isSetRows() {
    return this.Rows != null;
  }

  public void setRowsIsSet(boolean value) {
    if (!value) {
      this.Rows = null;
    }
  }

  public String getDataSource() {
    return this.DataSource;
  }

  /**
   * A null argument is accepted and leaves DataSource unset.
   */
  public TMMData setDataSource(String DataSource) {
    this.DataSource = DataSource;
    return this;
  }

  public void unsetDataSource() {
    this.DataSource = null;
  }

  /** Returns true if field DataSource is set (has been assigned a value) and false otherwise */
  public boolean isSetDataSource() {
    return this.DataSource != null;
  }

  public void setDataSourceIsSet(boolean value) {
    if (!value) {
      this.DataSource = null;
    }
  }

  public String getName() {
    return this.Name;
  }

  /**
   * A null argument is accepted and leaves Name unset.
   */
  public TMMData setName(String Name) {
    this.Name = Name;
    return this;
  }

  public void unsetName() {
    this.Name = null;
  }

  /** Returns true if field Name is set (has been assigned a value) and false otherwise */
  public boolean isSetName() {
    return this.Name != null;
  }

  public void setNameIsSet(boolean value) {
    if (!value) {
      this.Name = null;
    }
  }

  /**
   * Returns the stored value whether or not the presence bit is set. After unsetTotalRowCount it
   * still returns the last number assigned.
   */
  public int getTotalRowCount() {
    return this.TotalRowCount;
  }

  /**
   * Assigning through this setter also sets bit 0 of __isset_bitfield; writing the public field
   * directly does not.
   */
  public TMMData setTotalRowCount(int TotalRowCount) {
    this.TotalRowCount = TotalRowCount;
    setTotalRowCountIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit, so TotalRowCount keeps its number. The standard writer still
   * sends that number, while the tuple writer leaves it out.
   */
  public void unsetTotalRowCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TOTALROWCOUNT_ISSET_ID);
  }

  /** Returns true if field TotalRowCount is set (has been assigned a value) and false otherwise */
  public boolean isSetTotalRowCount() {
    // EncodingUtils.testBit reads bit __TOTALROWCOUNT_ISSET_ID, which is 0, of the byte.
    return EncodingUtils.testBit(__isset_bitfield, __TOTALROWCOUNT_ISSET_ID);
  }

  /**
   * setBit with true sets the bit and with false clears it, leaving the other four count bits
   * untouched.
   */
  public void setTotalRowCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TOTALROWCOUNT_ISSET_ID, value);
  }

  public int getTotalColumnCount() {
    return this.TotalColumnCount;
  }

  /**
   * Follows the same value-plus-bit pattern as TotalRowCount, using bit 1.
   */
  public TMMData setTotalColumnCount(int TotalColumnCount) {
    this.TotalColumnCount = TotalColumnCount;
    setTotalColumnCountIsSet(true);
    return this;
  }

  public void unsetTotalColumnCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TOTALCOLUMNCOUNT_ISSET_ID);
  }

  /** Returns true if field TotalColumnCount is set (has been assigned a value) and false otherwise */
  public boolean isSetTotalColumnCount() {
    return EncodingUtils.testBit(__isset_bitfield, __TOTALCOLUMNCOUNT_ISSET_ID);
  }

  public void setTotalColumnCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TOTALCOLUMNCOUNT_ISSET_ID, value);
  }

  public int getCurrentPage() {
    return this.CurrentPage;
  }

  /**
   * Follows the same value-plus-bit pattern, using bit 2.
   */
  public TMMData setCurrentPage(int CurrentPage) {
    this.CurrentPage = CurrentPage;
    setCurrentPageIsSet(true);
    return this;
  }

  public void unsetCurrentPage() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CURRENTPAGE_ISSET_ID);
  }

  /** Returns true if field CurrentPage is set (has been assigned a value) and false otherwise */
  public boolean isSetCurrentPage() {
    return EncodingUtils.testBit(__isset_bitfield, __CURRENTPAGE_ISSET_ID);
  }

  public void setCurrentPageIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CURRENTPAGE_ISSET_ID, value);
  }

  public int getTotalPageCount() {
    return this.TotalPageCount;
  }

  /**
   * Follows the same value-plus-bit pattern, using bit 3.
   */
  public TMMData setTotalPageCount(int TotalPageCount) {
    this.TotalPageCount = TotalPageCount;
    setTotalPageCountIsSet(true);
    return this;
  }

  public void unsetTotalPageCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TOTALPAGECOUNT_ISSET_ID);
  }

  /** Returns true if field TotalPageCount is set (has been assigned a value) and false otherwise */
  public boolean isSetTotalPageCount() {
    return EncodingUtils.testBit(__isset_bitfield, __TOTALPAGECOUNT_ISSET_ID);
  }

  public void setTotalPageCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TOTALPAGECOUNT_ISSET_ID, value);
  }

  public int getPageRowCount() {
    return this.PageRowCount;
  }

  /**
   * Follows the same value-plus-bit pattern, using bit 4.
   */
  public TMMData setPageRowCount(int PageRowCount) {
    this.PageRowCount = PageRowCount;
    setPageRowCountIsSet(true);
    return this;
  }

  public void unsetPageRowCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PAGEROWCOUNT_ISSET_ID);
  }

  /** Returns true if field PageRowCount is set (has been assigned a value) and false otherwise */
  public boolean isSetPageRowCount() {
    return EncodingUtils.testBit(__isset_bitfield, __PAGEROWCOUNT_ISSET_ID);
  }

  public void setPageRowCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PAGEROWCOUNT_ISSET_ID, value);
  }

  public int getCategoryCollectionSize() {
    return (this.CategoryCollection == null) ? 0 : this.CategoryCollection.size();
  }

  /**
   * Creates a HashMap on first use. A repeated key replaces the earlier category, so the size
   * grows only when the key is new.
   */
  public void putToCategoryCollection(String key, TMMCategory val) {
    if (this.CategoryCollection == null) {
      this.CategoryCollection = new HashMap<String,TMMCategory>();
    }
    this.CategoryCollection.put(key, val);
  }

  /**
   * Returns the live map, not a copy.
   */
  public Map<String,TMMCategory> getCategoryCollection() {
    return this.CategoryCollection;
  }

  public TMMData setCategoryCollection(Map<String,TMMCategory> CategoryCollection) {
    this.CategoryCollection = CategoryCollection;
    return this;
  }

  public void unsetCategoryCollection() {
    this.CategoryCollection = null;
  }

  /** Returns true if field CategoryCollection is set (has been assigned a value) and false otherwise */
  public boolean isSetCategoryCollection() {
    return this.CategoryCollection != null;
  }

  public void setCategoryCollectionIsSet(boolean value) {
    if (!value) {
      this.CategoryCollection = null;
    }
  }

  /**
   * Generic setter driven by _Fields. A null value unsets the field, and any other value is cast
   * to the field's type, so a value of the wrong class throws ClassCastException; the generic list
   * and map casts check only the outer type. For an int, the Integer is unboxed and the presence
   * bit is set, so setFieldValue(CURRENT_PAGE, 3) leaves CurrentPage at 3 with bit 2 set.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case COLUMNS:
      if (value == null) {
        unsetColumns();
      } else {
        setColumns((List<TMMDataColumn>)value);
      }
      break;

    case ROWS:
      if (value == null) {
        unsetRows();
      } else {
        setRows((List<TMMDataRow>)value);
      }
      break;

    case DATA_SOURCE:
      if (value == null) {
        unsetDataSource();
      } else {
        setDataSource((String)value);
      }
      break;

    case NAME:
      if (value == null) {
        unsetName();
      } else {
        setName((String)value);
      }
      break;

    case TOTAL_ROW_COUNT:
      if (value == null) {
        unsetTotalRowCount();
      } else {
        setTotalRowCount((Integer)value);
      }
      break;

    case TOTAL_COLUMN_COUNT:
      if (value == null) {
        unsetTotalColumnCount();
      } else {
        setTotalColumnCount((Integer)value);
      }
      break;

    case CURRENT_PAGE:
      if (value == null) {
        unsetCurrentPage();
      } else {
        setCurrentPage((Integer)value);
      }
      break;

    case TOTAL_PAGE_COUNT:
      if (value == null) {
        unsetTotalPageCount();
      } else {
        setTotalPageCount((Integer)value);
      }
      break;

    case PAGE_ROW_COUNT:
      if (value == null) {
        unsetPageRowCount();
      } else {
        setPageRowCount((Integer)value);
      }
      break;

    case CATEGORY_COLLECTION:
      if (value == null) {
        unsetCategoryCollection();
      } else {
        setCategoryCollection((Map<String,TMMCategory>)value);
      }
      break;

    }
  }

  /**
   * Ints come back boxed as Integer and are returned even when unset, so pair this with isSet to
   * tell an unset count from a real one. A null field makes the enum switch throw
   * NullPointerException.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case COLUMNS:
      return getColumns();

    case ROWS:
      return getRows();

    case DATA_SOURCE:
      return getDataSource();

    case NAME:
      return getName();

    case TOTAL_ROW_COUNT:
      return getTotalRowCount();

    case TOTAL_COLUMN_COUNT:
      return getTotalColumnCount();

    case CURRENT_PAGE:
      return getCurrentPage();

    case TOTAL_PAGE_COUNT:
      return getTotalPageCount();

    case PAGE_ROW_COUNT:
      return getPageRowCount();

    case CATEGORY_COLLECTION:
      return getCategoryCollection();

    }
    // Reached only if a constant were added to _Fields without a matching case in this switch.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue, this rejects a null field with IllegalArgumentException before the
    // switch is reached.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case COLUMNS:
      return isSetColumns();
    case ROWS:
      return isSetRows();
    case DATA_SOURCE:
      return isSetDataSource();
    case NAME:
      return isSetName();
    case TOTAL_ROW_COUNT:
      return isSetTotalRowCount();
    case TOTAL_COLUMN_COUNT:
      return isSetTotalColumnCount();
    case CURRENT_PAGE:
      return isSetCurrentPage();
    case TOTAL_PAGE_COUNT:
      return isSetTotalPageCount();
    case PAGE_ROW_COUNT:
      return isSetPageRowCount();
    case CATEGORY_COLLECTION:
      return isSetCategoryCollection();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TMMData)
      return this.equals((TMMData)that);
    return false;
  }

  public boolean equals(TMMData that) {
    if (that == null)
      return false;

    // The true && prefix is constant, so the result is just isSetColumns(). Two objects match on a
    // field only if both have it or both lack it, and only then does List.equals compare the
    // elements in order.
    boolean this_present_Columns = true && this.isSetColumns();
    boolean that_present_Columns = true && that.isSetColumns();
    if (this_present_Columns || that_present_Columns) {
      if (!(this_present_Columns && that_present_Columns))
        return false;
      if (!this.Columns.equals(that.Columns))
        return false;
    }

    boolean this_present_Rows = true && this.isSetRows();
    boolean that_present_Rows = true && that.isSetRows();
    if (this_present_Rows || that_present_Rows) {
      if (!(this_present_Rows && that_present_Rows))
        return false;
      if (!this.Rows.equals(that.Rows))
        return false;
    }

    boolean this_present_DataSource = true && this.isSetDataSource();
    boolean that_present_DataSource = true && that.isSetDataSource();
    if (this_present_DataSource || that_present_DataSource) {
      if (!(this_present_DataSource && that_present_DataSource))
        return false;
      if (!this.DataSource.equals(that.DataSource))
        return false;
    }

    boolean this_present_Name = true && this.isSetName();
    boolean that_present_Name = true && that.isSetName();
    if (this_present_Name || that_present_Name) {
      if (!(this_present_Name && that_present_Name))
        return false;
      if (!this.Name.equals(that.Name))
        return false;
    }

    // For the ints, presence is fixed at true, so only the stored values are compared and the
    // presence bits are not consulted.
    boolean this_present_TotalRowCount = true;
    boolean that_present_TotalRowCount = true;
    if (this_present_TotalRowCount || that_present_TotalRowCount) {
      if (!(this_present_TotalRowCount && that_present_TotalRowCount))
        return false;
      if (this.TotalRowCount != that.TotalRowCount)
        return false;
    }

    boolean this_present_TotalColumnCount = true;
    boolean that_present_TotalColumnCount = true;
    if (this_present_TotalColumnCount || that_present_TotalColumnCount) {
      if (!(this_present_TotalColumnCount && that_present_TotalColumnCount))
        return false;
      if (this.TotalColumnCount != that.TotalColumnCount)
        return false;
    }

    boolean this_present_CurrentPage = true;
    boolean that_present_CurrentPage = true;
    if (this_present_CurrentPage || that_present_CurrentPage) {
      if (!(this_present_CurrentPage && that_present_CurrentPage))
        return false;
      if (this.CurrentPage != that.CurrentPage)
        return false;
    }

    boolean this_present_TotalPageCount = true;
    boolean that_present_TotalPageCount = true;
    if (this_present_TotalPageCount || that_present_TotalPageCount) {
      if (!(this_present_TotalPageCount && that_present_TotalPageCount))
        return false;
      if (this.TotalPageCount != that.TotalPageCount)
        return false;
    }

    boolean this_present_PageRowCount = true;
    boolean that_present_PageRowCount = true;
    if (this_present_PageRowCount || that_present_PageRowCount) {
      if (!(this_present_PageRowCount && that_present_PageRowCount))
        return false;
      if (this.PageRowCount != that.PageRowCount)
        return false;
    }

    boolean this_present_CategoryCollection = true && this.isSetCategoryCollection();
    boolean that_present_CategoryCollection = true && that.isSetCategoryCollection();
    if (this_present_CategoryCollection || that_present_CategoryCollection) {
      if (!(this_present_CategoryCollection && that_present_CategoryCollection))
        return false;
      // Map.equals compares the mappings regardless of iteration order.
      if (!this.CategoryCollection.equals(that.CategoryCollection))
        return false;
    }

    return true;
  }

  /**
   * Builds a list of presence flags and values in field order and returns the list's hash. Like
   * equals(TMMData), it treats the ints as always present and lets an absent object field add only
   * false, so objects that compare equal also hash the same.
   */
  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_Columns = true && (isSetColumns());
    list.add(present_Columns);
    if (present_Columns)
      list.add(Columns);

    boolean present_Rows = true && (isSetRows());
    list.add(present_Rows);
    if (present_Rows)
      list.add(Rows);

    boolean present_DataSource = true && (isSetDataSource());
    list.add(present_DataSource);
    if (present_DataSource)
      list.add(DataSource);

    boolean present_Name = true && (isSetName());
    list.add(present_Name);
    if (present_Name)
      list.add(Name);

    boolean present_TotalRowCount = true;
    list.add(present_TotalRowCount);
    if (present_TotalRowCount)
      list.add(TotalRowCount);

    boolean present_TotalColumnCount = true;
    list.add(present_TotalColumnCount);
    if (present_TotalColumnCount)
      list.add(TotalColumnCount);

    boolean present_CurrentPage = true;
    list.add(present_CurrentPage);
    if (present_CurrentPage)
      list.add(CurrentPage);

    boolean present_TotalPageCount = true;
    list.add(present_TotalPageCount);
    if (present_TotalPageCount)
      list.add(TotalPageCount);

    boolean present_PageRowCount = true;
    list.add(present_PageRowCount);
    if (present_PageRowCount)
      list.add(PageRowCount);

    boolean present_CategoryCollection = true && (isSetCategoryCollection());
    list.add(present_CategoryCollection);
    if (present_CategoryCollection)
      list.add(CategoryCollection);

    return list.hashCode();
  }

  /**
   * Orders first by class name when the classes differ, then field by field in declaration order,
   * returning at the first difference. For each field, presence is compared first: unset sorts
   * before set, because Boolean false sorts below true. Only when both sides are set are the
   * values compared. For example, if only other has Columns, the result is negative and later
   * fields are never examined. A null other throws NullPointerException at getClass.
   */
  @Override
  public int compareTo(TMMData other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetColumns()).compareTo(other.isSetColumns());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetColumns()) {
      lastComparison = TBaseHelper.compareTo(this.Columns, other.Columns);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRows()).compareTo(other.isSetRows());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRows()) {
      lastComparison = TBaseHelper.compareTo(this.Rows, other.Rows);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDataSource()).compareTo(other.isSetDataSource());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDataSource()) {
      lastComparison = TBaseHelper.compareTo(this.DataSource, other.DataSource);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetName()).compareTo(other.isSetName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetName()) {
      lastComparison = TBaseHelper.compareTo(this.Name, other.Name);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Here the int presence bits do count: an unset TotalRowCount sorts before a set one even when
    // both hold the same number.
    lastComparison = Boolean.valueOf(isSetTotalRowCount()).compareTo(other.isSetTotalRowCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTotalRowCount()) {
      lastComparison = TBaseHelper.compareTo(this.TotalRowCount, other.TotalRowCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTotalColumnCount()).compareTo(other.isSetTotalColumnCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTotalColumnCount()) {
      lastComparison = TBaseHelper.compareTo(this.TotalColumnCount, other.TotalColumnCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCurrentPage()).compareTo(other.isSetCurrentPage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCurrentPage()) {
      lastComparison = TBaseHelper.compareTo(this.CurrentPage, other.CurrentPage);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTotalPageCount()).compareTo(other.isSetTotalPageCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTotalPageCount()) {
      lastComparison = TBaseHelper.compareTo(this.TotalPageCount, other.TotalPageCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPageRowCount()).compareTo(other.isSetPageRowCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPageRowCount()) {
      lastComparison = TBaseHelper.compareTo(this.PageRowCount, other.PageRowCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCategoryCollection()).compareTo(other.isSetCategoryCollection());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCategoryCollection()) {
      lastComparison = TBaseHelper.compareTo(this.CategoryCollection, other.CategoryCollection);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Delegates to findByThriftId, so an unknown id gives null rather than an exception.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Reads into this object through the scheme chosen for the protocol. Neither scheme clears
   * first, so fields missing from the input keep whatever values and presence bits this object
   * already had.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * Prints every field in declaration order, separated by ", ". first becomes false after the
   * first field, so every later field gets a separator. Ints print even when unset; a fresh object
   * shows "TotalRowCount:-2147483648". Collections print through their own toString.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TMMData(");
    boolean first = true;

    sb.append("Columns:");
    if (this.Columns == null) {
      sb.append("null");
    } else {
      sb.append(this.Columns);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Rows:");
    if (this.Rows == null) {
      sb.append("null");
    } else {
      sb.append(this.Rows);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("DataSource:");
    if (this.DataSource == null) {
      sb.append("null");
    } else {
      sb.append(this.DataSource);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Name:");
    if (this.Name == null) {
      sb.append("null");
    } else {
      sb.append(this.Name);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("TotalRowCount:");
    sb.append(this.TotalRowCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("TotalColumnCount:");
    sb.append(this.TotalColumnCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("CurrentPage:");
    sb.append(this.CurrentPage);
    first = false;
    if (!first) sb.append(", ");
    sb.append("TotalPageCount:");
    sb.append(this.TotalPageCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("PageRowCount:");
    sb.append(this.PageRowCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("CategoryCollection:");
    if (this.CategoryCollection == null) {
      sb.append("null");
    } else {
      sb.append(this.CategoryCollection);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Has no checks, since no field is REQUIRED. The standard scheme calls it at the start of write
   * and at the end of read; the tuple scheme does not call it.
   */
  public void validate() throws TException {
  }

  /**
   * Replaces default Java field serialization with the Thrift compact encoding written into the
   * object stream. TCompactProtocol does not override getScheme, so the standard tagged layout is
   * used. Any TException is wrapped in an IOException.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // deserialization bypasses the constructor, so the isset flags are reset here
      __isset_bitfield = 0;
      // On this path the fields start at Java defaults (null and 0) rather than the constructor's
      // values. The standard writer always sends the five ints, so a stream produced by
      // writeObject overwrites them.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Returns a new, stateless scheme object on every call.
   */
  private static class TMMDataStandardSchemeFactory implements SchemeFactory {
    public TMMDataStandardScheme getScheme() {
      return new TMMDataStandardScheme();
    }
  }

  /**
   * Tagged encoding: each present field is written with its id and type. This lets a reader skip
   * ids it does not know and accept fields in any order.
   */
  private static class TMMDataStandardScheme extends StandardScheme<TMMData> {

    /**
     * Loops over field headers until it meets a STOP type. A known id is accepted only when its
     * wire type matches; otherwise the value is skipped, so a field sent with an unexpected type
     * leaves the struct field untouched instead of failing the read.
     */
    public void read(TProtocol iprot, TMMData struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // COLUMNS
            if (schemeField.type == TType.LIST) {
              {
                // The header's size sets both the ArrayList capacity and the loop count. Each
                // element reads itself from the same protocol, so the elements are consumed in
                // order before readListEnd. A negative size makes the ArrayList constructor throw
                // IllegalArgumentException.
                TList _list130 = iprot.readListBegin();
                struct.Columns = new ArrayList<TMMDataColumn>(_list130.size);
                for (int _i132 = 0; _i132 < _list130.size; ++_i132)
                {
                  TMMDataColumn _elem131;
                  _elem131 = new TMMDataColumn();
                  _elem131.read(iprot);
                  struct.Columns.add(_elem131);
                }
                iprot.readListEnd();
              }
              // With true this changes nothing, because the non-null list already counts as set.
              struct.setColumnsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // ROWS
            if (schemeField.type == TType.LIST) {
              {
                TList _list133 = iprot.readListBegin();
                struct.Rows = new ArrayList<TMMDataRow>(_list133.size);
                for (int _i135 = 0; _i135 < _list133.size; ++_i135)
                {
                  TMMDataRow _elem134;
                  _elem134 = new TMMDataRow();
                  _elem134.read(iprot);
                  struct.Rows.add(_elem134);
                }
                iprot.readListEnd();
              }
              struct.setRowsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // DATA_SOURCE
            if (schemeField.type == TType.STRING) {
              struct.DataSource = iprot.readString();
              struct.setDataSourceIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // NAME
            if (schemeField.type == TType.STRING) {
              struct.Name = iprot.readString();
              struct.setNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // TOTAL_ROW_COUNT
            if (schemeField.type == TType.I32) {
              // The value and its presence bit are set together. If id 10 arrives with a non-I32
              // type, it is skipped and the bit keeps its earlier state.
              struct.TotalRowCount = iprot.readI32();
              struct.setTotalRowCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // TOTAL_COLUMN_COUNT
            if (schemeField.type == TType.I32) {
              struct.TotalColumnCount = iprot.readI32();
              struct.setTotalColumnCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // CURRENT_PAGE
            if (schemeField.type == TType.I32) {
              struct.CurrentPage = iprot.readI32();
              struct.setCurrentPageIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // TOTAL_PAGE_COUNT
            if (schemeField.type == TType.I32) {
              struct.TotalPageCount = iprot.readI32();
              struct.setTotalPageCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // PAGE_ROW_COUNT
            if (schemeField.type == TType.I32) {
              struct.PageRowCount = iprot.readI32();
              struct.setPageRowCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 90: // CATEGORY_COLLECTION
            if (schemeField.type == TType.MAP) {
              {
                TMap _map136 = iprot.readMapBegin();
                // The capacity is twice the entry count, so the map does not resize while it
                // fills. With 6 entries the HashMap gets capacity 12, rounded up to 16, which
                // holds 12 entries at the default 0.75 load factor. If a key repeats on the wire,
                // the last value wins.
                struct.CategoryCollection = new HashMap<String,TMMCategory>(2*_map136.size);
                for (int _i139 = 0; _i139 < _map136.size; ++_i139)
                {
                  String _key137;
                  TMMCategory _val138;
                  _key137 = iprot.readString();
                  _val138 = new TMMCategory();
                  _val138.read(iprot);
                  struct.CategoryCollection.put(_key137, _val138);
                }
                iprot.readMapEnd();
              }
              struct.setCategoryCollectionIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Ids this struct does not define are skipped according to their wire type, which
            // keeps the stream aligned for the next field header.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Closes each field, whether it was read or skipped, before the next header is read.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs once the whole struct is in memory, after every field has been read or skipped.
      struct.validate();
    }

    /**
     * Object fields are written only when non-null, but the five ints are always written. An unset
     * count therefore goes out as Integer.MIN_VALUE, and a standard-scheme reader marks it set.
     */
    public void write(TProtocol oprot, TMMData struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.Columns != null) {
        oprot.writeFieldBegin(COLUMNS_FIELD_DESC);
        {
          // The list header carries element type STRUCT and the current size. The loop must write
          // exactly that many elements, so the list must not change while it is being written.
          oprot.writeListBegin(new TList(TType.STRUCT, struct.Columns.size()));
          for (TMMDataColumn _iter140 : struct.Columns)
          {
            _iter140.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.Rows != null) {
        oprot.writeFieldBegin(ROWS_FIELD_DESC);
        {
          oprot.writeListBegin(new TList(TType.STRUCT, struct.Rows.size()));
          for (TMMDataRow _iter141 : struct.Rows)
          {
            _iter141.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.DataSource != null) {
        oprot.writeFieldBegin(DATA_SOURCE_FIELD_DESC);
        oprot.writeString(struct.DataSource);
        oprot.writeFieldEnd();
      }
      if (struct.Name != null) {
        oprot.writeFieldBegin(NAME_FIELD_DESC);
        oprot.writeString(struct.Name);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(TOTAL_ROW_COUNT_FIELD_DESC);
      oprot.writeI32(struct.TotalRowCount);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TOTAL_COLUMN_COUNT_FIELD_DESC);
      oprot.writeI32(struct.TotalColumnCount);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(CURRENT_PAGE_FIELD_DESC);
      oprot.writeI32(struct.CurrentPage);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TOTAL_PAGE_COUNT_FIELD_DESC);
      oprot.writeI32(struct.TotalPageCount);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(PAGE_ROW_COUNT_FIELD_DESC);
      oprot.writeI32(struct.PageRowCount);
      oprot.writeFieldEnd();
      if (struct.CategoryCollection != null) {
        oprot.writeFieldBegin(CATEGORY_COLLECTION_FIELD_DESC);
        {
          // The map header declares STRING keys and STRUCT values. Entries go out in the map's
          // iteration order, which for a HashMap need not match insertion order.
          oprot.writeMapBegin(new TMap(TType.STRING, TType.STRUCT, struct.CategoryCollection.size()));
          for (Map.Entry<String, TMMCategory> _iter142 : struct.CategoryCollection.entrySet())
          {
            oprot.writeString(_iter142.getKey());
            _iter142.getValue().write(oprot);
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      // The stop marker is what ends the reader's field loop; without it, read would go on into
      // whatever bytes follow.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMDataTupleSchemeFactory implements SchemeFactory {
    public TMMDataTupleScheme getScheme() {
      return new TMMDataTupleScheme();
    }
  }

  /**
   * Dense encoding with no field ids: a bit mask says which fields follow, and their values come
   * in a fixed order. Writer and reader must therefore agree on the exact same list of fields and
   * their order.
   */
  private static class TMMDataTupleScheme extends TupleScheme<TMMData> {

    @Override
    public void write(TProtocol prot, TMMData struct) throws TException {
      // The cast requires a TTupleProtocol; any other protocol type throws ClassCastException
      // here.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i is set when the field at position i in declaration order is present. For example,
      // with Columns and Name set and no counts set, only bits 0 and 3 are on, and only the column
      // list and the name follow the mask.
      BitSet optionals = new BitSet();
      if (struct.isSetColumns()) {
        optionals.set(0);
      }
      if (struct.isSetRows()) {
        optionals.set(1);
      }
      if (struct.isSetDataSource()) {
        optionals.set(2);
      }
      if (struct.isSetName()) {
        optionals.set(3);
      }
      if (struct.isSetTotalRowCount()) {
        optionals.set(4);
      }
      if (struct.isSetTotalColumnCount()) {
        optionals.set(5);
      }
      if (struct.isSetCurrentPage()) {
        optionals.set(6);
      }
      if (struct.isSetTotalPageCount()) {
        optionals.set(7);
      }
      if (struct.isSetPageRowCount()) {
        optionals.set(8);
      }
      if (struct.isSetCategoryCollection()) {
        optionals.set(9);
      }
      // Writes exactly 10 bits, one per field, and read must ask for the same width.
      oprot.writeBitSet(optionals, 10);
      if (struct.isSetColumns()) {
        {
          // This encoding has no list header, just a plain i32 count before the elements; read
          // builds its TList from this count.
          oprot.writeI32(struct.Columns.size());
          for (TMMDataColumn _iter143 : struct.Columns)
          {
            _iter143.write(oprot);
          }
        }
      }
      if (struct.isSetRows()) {
        {
          oprot.writeI32(struct.Rows.size());
          for (TMMDataRow _iter144 : struct.Rows)
          {
            _iter144.write(oprot);
          }
        }
      }
      if (struct.isSetDataSource()) {
        oprot.writeString(struct.DataSource);
      }
      if (struct.isSetName()) {
        oprot.writeString(struct.Name);
      }
      // Unlike the standard writer, this leaves out an unset count, so the count is still unset
      // after a tuple round trip.
      if (struct.isSetTotalRowCount()) {
        oprot.writeI32(struct.TotalRowCount);
      }
      if (struct.isSetTotalColumnCount()) {
        oprot.writeI32(struct.TotalColumnCount);
      }
      if (struct.isSetCurrentPage()) {
        oprot.writeI32(struct.CurrentPage);
      }
      if (struct.isSetTotalPageCount()) {
        oprot.writeI32(struct.TotalPageCount);
      }
      if (struct.isSetPageRowCount()) {
        oprot.writeI32(struct.PageRowCount);
      }
      if (struct.isSetCategoryCollection()) {
        {
          oprot.writeI32(struct.CategoryCollection.size());
          for (Map.Entry<String, TMMCategory> _iter145 : struct.CategoryCollection.entrySet())
          {
            oprot.writeString(_iter145.getKey());
            _iter145.getValue().write(oprot);
          }
        }
      }
    }

    @Override
    public void read(TProtocol prot, TMMData struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the 10-bit mask that write produced. The checks below must use the same bit numbers
      // and the same order as the writes, or values would land in the wrong fields.
      BitSet incoming = iprot.readBitSet(10);
      if (incoming.get(0)) {
        {
          // The TList is built locally from the count only to carry the size, because the element
          // type is fixed by the field.
          TList _list146 = new TList(TType.STRUCT, iprot.readI32());
          struct.Columns = new ArrayList<TMMDataColumn>(_list146.size);
          for (int _i148 = 0; _i148 < _list146.size; ++_i148)
          {
            TMMDataColumn _elem147;
            _elem147 = new TMMDataColumn();
            _elem147.read(iprot);
            struct.Columns.add(_elem147);
          }
        }
        struct.setColumnsIsSet(true);
      }
      if (incoming.get(1)) {
        {
          TList _list149 = new TList(TType.STRUCT, iprot.readI32());
          struct.Rows = new ArrayList<TMMDataRow>(_list149.size);
          for (int _i151 = 0; _i151 < _list149.size; ++_i151)
          {
            TMMDataRow _elem150;
            _elem150 = new TMMDataRow();
            _elem150.read(iprot);
            struct.Rows.add(_elem150);
          }
        }
        struct.setRowsIsSet(true);
      }
      if (incoming.get(2)) {
        struct.DataSource = iprot.readString();
        struct.setDataSourceIsSet(true);
      }
      if (incoming.get(3)) {
        struct.Name = iprot.readString();
        struct.setNameIsSet(true);
      }
      if (incoming.get(4)) {
        struct.TotalRowCount = iprot.readI32();
        struct.setTotalRowCountIsSet(true);
      }
      if (incoming.get(5)) {
        struct.TotalColumnCount = iprot.readI32();
        struct.setTotalColumnCountIsSet(true);
      }
      if (incoming.get(6)) {
        struct.CurrentPage = iprot.readI32();
        struct.setCurrentPageIsSet(true);
      }
      if (incoming.get(7)) {
        struct.TotalPageCount = iprot.readI32();
        struct.setTotalPageCountIsSet(true);
      }
      if (incoming.get(8)) {
        struct.PageRowCount = iprot.readI32();
        struct.setPageRowCountIsSet(true);
      }
      if (incoming.get(9)) {
        {
          TMap _map152 = new TMap(TType.STRING, TType.STRUCT, iprot.readI32());
          // Uses the same twice-the-count capacity as the standard reader, and a repeated key
          // again keeps the last value.
          struct.CategoryCollection = new HashMap<String,TMMCategory>(2*_map152.size);
          for (int _i155 = 0; _i155 < _map152.size; ++_i155)
          {
            String _key153;
            TMMCategory _val154;
            _key153 = iprot.readString();
            _val154 = new TMMCategory();
            _val154.read(iprot);
            struct.CategoryCollection.put(_key153, _val154);
          }
        }
        // Marks the map as set only after all entries have been read, which has the same effect as
        // the non-null assignment above.
        struct.setCategoryCollectionIsSet(true);
      }
    }
  }

}
