/*
 * Holds one record of four strings and two string-keyed maps, one of TMMData and one of
 * TMMCategory structs, and converts it to and from Apache Thrift protocols. A field counts as set
 * exactly when it is non-null, and every accessor, equals, hashCode, compareTo and both wire
 * formats follow that rule. read and write look up a scheme by the protocol's scheme class: the
 * standard scheme writes each present field tagged with its id and type, while the tuple scheme
 * writes ControlId, then a five-bit presence mask, then the present values by position. validate
 * requires ControlId, and Java serialization is routed through the compact protocol.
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
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class TMMControl implements TBase<TMMControl, TMMControl._Fields>, Serializable, Cloneable, Comparable<TMMControl> {
  /**
   * Passed to writeStructBegin by the standard writer; the tuple writer does not use it.
   */
  private static final TStruct STRUCT_DESC = new TStruct("TMMControl");

  /**
   * Each descriptor pairs a wire name, a wire type and a field id. The ids 1–4, 10 and 90 must
   * match findByThriftId and the case labels in the standard reader, or the field would be skipped
   * on read.
   */
  private static final TField CONTROL_ID_FIELD_DESC = new TField("ControlId", TType.STRING, (short)1);
  private static final TField CONTROL_TYPE_FIELD_DESC = new TField("ControlType", TType.STRING, (short)2);
  private static final TField DISPLAY_CONTENT_FIELD_DESC = new TField("DisplayContent", TType.STRING, (short)3);
  private static final TField HIDDEN_CONTENT_FIELD_DESC = new TField("HiddenContent", TType.STRING, (short)4);
  private static final TField DATA_COLLECTION_FIELD_DESC = new TField("DataCollection", TType.MAP, (short)10);
  private static final TField CATEGORY_COLLECTION_FIELD_DESC = new TField("CategoryCollection", TType.MAP, (short)90);

  /**
   * Keyed by scheme class and filled once at class load. read and write fetch the factory with the
   * protocol's getScheme(), so only these two scheme classes resolve to a reader or writer.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMControlStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMControlTupleSchemeFactory());
  }

  /**
   * Of the six fields, only this one is checked by validate. Null means unset, and the other
   * fields follow the same rule.
   */
  public String ControlId; // required
  public String ControlType;
  public String DisplayContent;
  public String HiddenContent;
  /**
   * Null means unset, while an empty map counts as set and is written with a size of 0.
   * getDataCollectionSize returns 0 in both cases.
   */
  public Map<String,TMMData> DataCollection;
  public Map<String,TMMCategory> CategoryCollection;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    CONTROL_ID((short)1, "ControlId"),
    CONTROL_TYPE((short)2, "ControlType"),
    DISPLAY_CONTENT((short)3, "DisplayContent"),
    HIDDEN_CONTENT((short)4, "HiddenContent"),
    DATA_COLLECTION((short)10, "DataCollection"),
    CATEGORY_COLLECTION((short)90, "CategoryCollection");

    /**
     * Built at class initialisation from every constant and keyed by the exact wire name.
     * findByName is therefore case-sensitive and returns null for any other string.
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
      // The ids are not contiguous, so 5–9, 11–89 and anything above 90 fall to the default and
      // give null.
      switch(fieldId) {
        case 1: // CONTROL_ID
          return CONTROL_ID;
        case 2: // CONTROL_TYPE
          return CONTROL_TYPE;
        case 3: // DISPLAY_CONTENT
          return DISPLAY_CONTENT;
        case 4: // HIDDEN_CONTENT
          return HIDDEN_CONTENT;
        case 10: // DATA_COLLECTION
          return DATA_COLLECTION;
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
      // Uses the same lookup as findByThriftId but turns null into an IllegalArgumentException
      // that names the missing id.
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
     * The id written on the wire and the name used by findByName and the metadata; both are fixed
     * per constant.
     */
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

  /**
   * Only ControlId is marked REQUIRED here. The map is wrapped unmodifiable and registered under
   * TMMControl.class through addStructMetaDataMap, so the registry holds this same view.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.CONTROL_ID, new FieldMetaData("ControlId", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.CONTROL_TYPE, new FieldMetaData("ControlType", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.DISPLAY_CONTENT, new FieldMetaData("DisplayContent", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.HIDDEN_CONTENT, new FieldMetaData("HiddenContent", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.DATA_COLLECTION, new FieldMetaData("DataCollection", TFieldRequirementType.DEFAULT, 
        new MapMetaData(TType.MAP, 
            new FieldValueMetaData(TType.STRING), 
            new StructMetaData(TType.STRUCT, TMMData.class))));
    // The value metadata here names its struct type by the string TMMCategory, whereas
    // DataCollection above gives the TMMData class.
    tmpMap.put(_Fields.CATEGORY_COLLECTION, new FieldMetaData("CategoryCollection", TFieldRequirementType.DEFAULT, 
        new MapMetaData(TType.MAP, 
            new FieldValueMetaData(TType.STRING), 
            new FieldValueMetaData(TType.STRUCT             , "TMMCategory"))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(TMMControl.class, metaDataMap);
  }

  public TMMControl() {
  }

  /**
   * Stores each argument as given. The maps are not copied, so later changes through the caller's
   * map reference show up in this object. A null ControlId is accepted here and only fails later
   * in validate or a standard write.
   */
  public TMMControl(
    String ControlId,
    String ControlType,
    String DisplayContent,
    String HiddenContent,
    Map<String,TMMData> DataCollection,
    Map<String,TMMCategory> CategoryCollection)
  {
    this();
    this.ControlId = ControlId;
    this.ControlType = ControlType;
    this.DisplayContent = DisplayContent;
    this.HiddenContent = HiddenContent;
    this.DataCollection = DataCollection;
    this.CategoryCollection = CategoryCollection;
  }

  /**
   * Copies <i>other</i>; TMMData and TMMCategory values are deep-copied.
   */
  public TMMControl(TMMControl other) {
    // Strings are immutable, so the copy shares the same String instances; only unset (null)
    // fields are skipped.
    if (other.isSetControlId()) {
      this.ControlId = other.ControlId;
    }
    if (other.isSetControlType()) {
      this.ControlType = other.ControlType;
    }
    if (other.isSetDisplayContent()) {
      this.DisplayContent = other.DisplayContent;
    }
    if (other.isSetHiddenContent()) {
      this.HiddenContent = other.HiddenContent;
    }
    if (other.isSetDataCollection()) {
      // The new map is sized to the source's entry count. Keys are reused as-is, and each value
      // goes through its class's copy constructor.
      Map<String,TMMData> __this__DataCollection = new HashMap<String,TMMData>(other.DataCollection.size());
      for (Map.Entry<String, TMMData> other_element : other.DataCollection.entrySet()) {

        String other_element_key = other_element.getKey();
        TMMData other_element_value = other_element.getValue();

        String __this__DataCollection_copy_key = other_element_key;

        TMMData __this__DataCollection_copy_value = new TMMData(other_element_value);

        __this__DataCollection.put(__this__DataCollection_copy_key, __this__DataCollection_copy_value);
      }
      this.DataCollection = __this__DataCollection;
    }
    if (other.isSetCategoryCollection()) {
      Map<String,TMMCategory> __this__CategoryCollection = new HashMap<String,TMMCategory>(other.CategoryCollection.size());
      for (Map.Entry<String, TMMCategory> other_element : other.CategoryCollection.entrySet()) {

        String other_element_key = other_element.getKey();
        TMMCategory other_element_value = other_element.getValue();

        String __this__CategoryCollection_copy_key = other_element_key;

        // Each TMMCategory value is copied through its own copy constructor, so the new map shares
        // no TMMCategory instances with other.
        TMMCategory __this__CategoryCollection_copy_value = new TMMCategory(other_element_value);

        __this__CategoryCollection.put(__this__CategoryCollection_copy_key, __this__CategoryCollection_copy_value);
      }
      this.CategoryCollection = __this__CategoryCollection;
    }
  }

  /**
   * Inherits the constructor's copy rules, so no TMMData or TMMCategory instances are shared with this object.
   */
  public TMMControl deepCopy() {
    return new TMMControl(this);
  }

  /**
   * Leaves every field unset, so a cleared object fails validate until ControlId is assigned
   * again.
   */
  @Override
  public void clear() {
    this.ControlId = null;
    this.ControlType = null;
    this.DisplayContent = null;
    this.HiddenContent = null;
    this.DataCollection = null;
    this.CategoryCollection = null;
  }

  public String getControlId() {
    return this.ControlId;
  }

  /**
   * Returns this so setters can be chained. Passing null is the same as unsetControlId.
   */
  public TMMControl setControlId(String ControlId) {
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

  /**
   * Presence is the non-null value itself, so true does nothing here and only false changes state
   * by clearing the field. The reader calls this with true right after assigning the value. The
   * other setXIsSet methods behave the same way.
   */
  public void setControlIdIsSet(boolean value) {
    if (!value) {
      this.ControlId = null;
    }
  }

  public String getControlType() {
    return this.ControlType;
  }

  public TMMControl setControlType(String ControlType) {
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

  public String getDisplayContent() {
    return this.DisplayContent;
  }

  public TMMControl setDisplayContent(String DisplayContent) {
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

  public String getHiddenContent() {
    return this.HiddenContent;
  }

  public TMMControl setHiddenContent(String HiddenContent) {
    this.HiddenContent = HiddenContent;
    return this;
  }

  public void unsetHiddenContent() {
    this.HiddenContent = null;
  }

  /** Returns true if field HiddenContent is set (has been assigned a value) and false otherwise */
  public boolean isSetHiddenContent() {
    return this.HiddenContent != null;
  }

  public void setHiddenContentIsSet(boolean value) {
    if (!value) {
      this.HiddenContent = null;
    }
  }

  /**
   * Returns 0 for both an unset and an empty map; use isSetDataCollection to tell them apart.
   */
  public int getDataCollectionSize() {
    return (this.DataCollection == null) ? 0 : this.DataCollection.size();
  }

  /**
   * Creates a HashMap on first use, so the field becomes set even if it was unset. An existing key
   * has its value replaced.
   */
  public void putToDataCollection(String key, TMMData val) {
    if (this.DataCollection == null) {
      this.DataCollection = new HashMap<String,TMMData>();
    }
    this.DataCollection.put(key, val);
  }

  /**
   * Returns the stored map itself, not a copy, so changes made through it alter this object.
   */
  public Map<String,TMMData> getDataCollection() {
    return this.DataCollection;
  }

  public TMMControl setDataCollection(Map<String,TMMData> DataCollection) {
    this.DataCollection = DataCollection;
    return this;
  }

  public void unsetDataCollection() {
    this.DataCollection = null;
  }

  /** Returns true if field DataCollection is set (has been assigned a value) and false otherwise */
  public boolean isSetDataCollection() {
    return this.DataCollection != null;
  }

  public void setDataCollectionIsSet(boolean value) {
    if (!value) {
      this.DataCollection = null;
    }
  }

  public int getCategoryCollectionSize() {
    return (this.CategoryCollection == null) ? 0 : this.CategoryCollection.size();
  }

  /**
   * Works like putToDataCollection: the first call creates the map, and a repeated key overwrites
   * its value.
   */
  public void putToCategoryCollection(String key, TMMCategory val) {
    if (this.CategoryCollection == null) {
      this.CategoryCollection = new HashMap<String,TMMCategory>();
    }
    this.CategoryCollection.put(key, val);
  }

  public Map<String,TMMCategory> getCategoryCollection() {
    return this.CategoryCollection;
  }

  public TMMControl setCategoryCollection(Map<String,TMMCategory> CategoryCollection) {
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
   * A null value unsets the field; anything else is cast to the field's type. A wrong class throws
   * ClassCastException. For the two maps only the Map cast is checked at runtime, so wrong key or
   * value types surface later, when the entries are used.
   */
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

    case DISPLAY_CONTENT:
      if (value == null) {
        unsetDisplayContent();
      } else {
        setDisplayContent((String)value);
      }
      break;

    case HIDDEN_CONTENT:
      if (value == null) {
        unsetHiddenContent();
      } else {
        setHiddenContent((String)value);
      }
      break;

    case DATA_COLLECTION:
      if (value == null) {
        unsetDataCollection();
      } else {
        setDataCollection((Map<String,TMMData>)value);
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
   * Switching on a null field throws NullPointerException. The trailing throw is reached only by a
   * constant that has no case here.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CONTROL_ID:
      return getControlId();

    case CONTROL_TYPE:
      return getControlType();

    case DISPLAY_CONTENT:
      return getDisplayContent();

    case HIDDEN_CONTENT:
      return getHiddenContent();

    case DATA_COLLECTION:
      return getDataCollection();

    case CATEGORY_COLLECTION:
      return getCategoryCollection();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue, a null field is rejected explicitly with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CONTROL_ID:
      return isSetControlId();
    case CONTROL_TYPE:
      return isSetControlType();
    case DISPLAY_CONTENT:
      return isSetDisplayContent();
    case HIDDEN_CONTENT:
      return isSetHiddenContent();
    case DATA_COLLECTION:
      return isSetDataCollection();
    case CATEGORY_COLLECTION:
      return isSetCategoryCollection();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Any non-TMMControl argument, including a subclass-unrelated object, is unequal; instances go
    // to the typed overload.
    if (that instanceof TMMControl)
      return this.equals((TMMControl)that);
    return false;
  }

  /**
   * Fields are checked in id order and the first mismatch returns false. Two unset fields match,
   * one set and one unset do not, and two set values must be equal by their own equals. For the
   * maps this is Map.equals, which compares entries using the TMMData and TMMCategory equals
   * methods.
   */
  public boolean equals(TMMControl that) {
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

    boolean this_present_DisplayContent = true && this.isSetDisplayContent();
    boolean that_present_DisplayContent = true && that.isSetDisplayContent();
    if (this_present_DisplayContent || that_present_DisplayContent) {
      if (!(this_present_DisplayContent && that_present_DisplayContent))
        return false;
      if (!this.DisplayContent.equals(that.DisplayContent))
        return false;
    }

    boolean this_present_HiddenContent = true && this.isSetHiddenContent();
    boolean that_present_HiddenContent = true && that.isSetHiddenContent();
    if (this_present_HiddenContent || that_present_HiddenContent) {
      if (!(this_present_HiddenContent && that_present_HiddenContent))
        return false;
      if (!this.HiddenContent.equals(that.HiddenContent))
        return false;
    }

    boolean this_present_DataCollection = true && this.isSetDataCollection();
    boolean that_present_DataCollection = true && that.isSetDataCollection();
    if (this_present_DataCollection || that_present_DataCollection) {
      if (!(this_present_DataCollection && that_present_DataCollection))
        return false;
      if (!this.DataCollection.equals(that.DataCollection))
        return false;
    }

    boolean this_present_CategoryCollection = true && this.isSetCategoryCollection();
    boolean that_present_CategoryCollection = true && that.isSetCategoryCollection();
    if (this_present_CategoryCollection || that_present_CategoryCollection) {
      if (!(this_present_CategoryCollection && that_present_CategoryCollection))
        return false;
      if (!this.CategoryCollection.equals(that.CategoryCollection))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals by adding a presence flag per field, followed by the value only when set. For
    // example, an object with only ControlId "a" hashes the list [true, "a", false, false, false,
    // false, false]. Objects that are equal therefore build equal lists.
    List<Object> list = new ArrayList<Object>();

    boolean present_ControlId = true && (isSetControlId());
    list.add(present_ControlId);
    if (present_ControlId)
      list.add(ControlId);

    boolean present_ControlType = true && (isSetControlType());
    list.add(present_ControlType);
    if (present_ControlType)
      list.add(ControlType);

    boolean present_DisplayContent = true && (isSetDisplayContent());
    list.add(present_DisplayContent);
    if (present_DisplayContent)
      list.add(DisplayContent);

    boolean present_HiddenContent = true && (isSetHiddenContent());
    list.add(present_HiddenContent);
    if (present_HiddenContent)
      list.add(HiddenContent);

    boolean present_DataCollection = true && (isSetDataCollection());
    list.add(present_DataCollection);
    if (present_DataCollection)
      list.add(DataCollection);

    boolean present_CategoryCollection = true && (isSetCategoryCollection());
    list.add(present_CategoryCollection);
    if (present_CategoryCollection)
      list.add(CategoryCollection);

    return list.hashCode();
  }

  @Override
  public int compareTo(TMMControl other) {
    // Objects of different runtime classes are ordered by class name, before any field is
    // compared.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean ordering puts false before true, so an unset field sorts first. For example, if this
    // has ControlId unset and other has it set, the result is -1 at once. The values are compared
    // only when both are set.
    lastComparison = Boolean.valueOf(isSetControlId()).compareTo(other.isSetControlId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetControlId()) {
      lastComparison = TBaseHelper.compareTo(this.ControlId, other.ControlId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetControlType()).compareTo(other.isSetControlType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetControlType()) {
      lastComparison = TBaseHelper.compareTo(this.ControlType, other.ControlType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDisplayContent()).compareTo(other.isSetDisplayContent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDisplayContent()) {
      lastComparison = TBaseHelper.compareTo(this.DisplayContent, other.DisplayContent);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHiddenContent()).compareTo(other.isSetHiddenContent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHiddenContent()) {
      lastComparison = TBaseHelper.compareTo(this.HiddenContent, other.HiddenContent);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDataCollection()).compareTo(other.isSetDataCollection());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDataCollection()) {
      // Map ordering is delegated to TBaseHelper.compareTo.
      lastComparison = TBaseHelper.compareTo(this.DataCollection, other.DataCollection);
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
   * Returns null for ids this struct does not define, as in findByThriftId.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * The protocol's getScheme() chooses between the standard and tuple readers. The chosen reader
   * fills this object in place, overwriting any field the input carries.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  /**
   * Uses the same dispatch as read. The standard writer validates first, so a missing ControlId
   * throws before anything is written.
   */
  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TMMControl(");
    // Every field name is always printed, with "null" for unset fields. first is set false after
    // ControlId, so each later field is preceded by ", ". Map fields are rendered by the map's own
    // toString.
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
    sb.append("DisplayContent:");
    if (this.DisplayContent == null) {
      sb.append("null");
    } else {
      sb.append(this.DisplayContent);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("HiddenContent:");
    if (this.HiddenContent == null) {
      sb.append("null");
    } else {
      sb.append(this.HiddenContent);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("DataCollection:");
    if (this.DataCollection == null) {
      sb.append("null");
    } else {
      sb.append(this.DataCollection);
    }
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
   * Called by the standard reader after the whole struct is consumed and by the standard writer
   * before output starts. The message embeds toString, so it lists all current field values.
   */
  public void validate() throws TException {
    // check for required fields
    if (ControlId == null) {
      throw new TProtocolException("Required field 'ControlId' was not present! Struct: " + toString());
    }
  }

  /**
   * Java serialization encodes the struct with TCompactProtocol over the object stream. Any Thrift
   * failure, including a missing ControlId, is rethrown wrapped in an IOException.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Restores the fields by reading the compact encoding back into this instance. Thrift errors are
   * wrapped in IOException the same way as in writeObject.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private static class TMMControlStandardSchemeFactory implements SchemeFactory {
    public TMMControlStandardScheme getScheme() {
      return new TMMControlStandardScheme();
    }
  }

  private static class TMMControlStandardScheme extends StandardScheme<TMMControl> {

    /**
     * Reads field headers until the STOP marker. Fields may arrive in any order, and a field that
     * appears twice keeps the last value read.
     */
    public void read(TProtocol iprot, TMMControl struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // CONTROL_ID
            // A known id arriving with an unexpected wire type is skipped. The field keeps
            // whatever value it had before.
            if (schemeField.type == TType.STRING) {
              struct.ControlId = iprot.readString();
              struct.setControlIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // CONTROL_TYPE
            if (schemeField.type == TType.STRING) {
              struct.ControlType = iprot.readString();
              struct.setControlTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // DISPLAY_CONTENT
            if (schemeField.type == TType.STRING) {
              struct.DisplayContent = iprot.readString();
              struct.setDisplayContentIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // HIDDEN_CONTENT
            if (schemeField.type == TType.STRING) {
              struct.HiddenContent = iprot.readString();
              struct.setHiddenContentIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // DATA_COLLECTION
            if (schemeField.type == TType.MAP) {
              {
                TMap _map164 = iprot.readMapBegin();
                // The capacity is twice the announced entry count. For 6 entries the request is
                // 12, which HashMap rounds to a table of 16 with a resize threshold of 12, so all
                // 6 puts fit without a resize. Each value is a fresh struct that reads itself from
                // the same protocol.
                struct.DataCollection = new HashMap<String,TMMData>(2*_map164.size);
                for (int _i167 = 0; _i167 < _map164.size; ++_i167)
                {
                  String _key165;
                  TMMData _val166;
                  _key165 = iprot.readString();
                  _val166 = new TMMData();
                  _val166.read(iprot);
                  struct.DataCollection.put(_key165, _val166);
                }
                iprot.readMapEnd();
              }
              struct.setDataCollectionIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 90: // CATEGORY_COLLECTION
            if (schemeField.type == TType.MAP) {
              {
                TMap _map168 = iprot.readMapBegin();
                struct.CategoryCollection = new HashMap<String,TMMCategory>(2*_map168.size);
                for (int _i171 = 0; _i171 < _map168.size; ++_i171)
                {
                  String _key169;
                  TMMCategory _val170;
                  _key169 = iprot.readString();
                  _val170 = new TMMCategory();
                  _val170.read(iprot);
                  struct.CategoryCollection.put(_key169, _val170);
                }
                iprot.readMapEnd();
              }
              struct.setCategoryCollectionIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Ids not listed above are skipped by wire type, so input carrying extra fields still
          // reads.
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs only after the STOP marker, so a missing ControlId is reported after the whole struct
      // has been consumed.
      struct.validate();
    }

    public void write(TProtocol oprot, TMMControl struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Unset fields are left out of the output entirely, and a reader then leaves them unset.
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
      if (struct.DisplayContent != null) {
        oprot.writeFieldBegin(DISPLAY_CONTENT_FIELD_DESC);
        oprot.writeString(struct.DisplayContent);
        oprot.writeFieldEnd();
      }
      if (struct.HiddenContent != null) {
        oprot.writeFieldBegin(HIDDEN_CONTENT_FIELD_DESC);
        oprot.writeString(struct.HiddenContent);
        oprot.writeFieldEnd();
      }
      if (struct.DataCollection != null) {
        oprot.writeFieldBegin(DATA_COLLECTION_FIELD_DESC);
        {
          // The map header states STRING keys, STRUCT values and the entry count. Each entry is
          // followed by its key and then the value's own write.
          oprot.writeMapBegin(new TMap(TType.STRING, TType.STRUCT, struct.DataCollection.size()));
          for (Map.Entry<String, TMMData> _iter172 : struct.DataCollection.entrySet())
          {
            oprot.writeString(_iter172.getKey());
            _iter172.getValue().write(oprot);
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.CategoryCollection != null) {
        oprot.writeFieldBegin(CATEGORY_COLLECTION_FIELD_DESC);
        {
          oprot.writeMapBegin(new TMap(TType.STRING, TType.STRUCT, struct.CategoryCollection.size()));
          for (Map.Entry<String, TMMCategory> _iter173 : struct.CategoryCollection.entrySet())
          {
            oprot.writeString(_iter173.getKey());
            _iter173.getValue().write(oprot);
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      // The STOP field ends the reader's loop; without it the reader would keep reading field
      // headers past this struct.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMControlTupleSchemeFactory implements SchemeFactory {
    public TMMControlTupleScheme getScheme() {
      return new TMMControlTupleScheme();
    }
  }

  private static class TMMControlTupleScheme extends TupleScheme<TMMControl> {

    @Override
    public void write(TProtocol prot, TMMControl struct) throws TException {
      // The cast throws ClassCastException for any protocol that is not a TTupleProtocol.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // ControlId goes first with no presence bit. The reader always reads a string at this
      // position.
      oprot.writeString(struct.ControlId);
      // Bits 0–4 stand for ControlType, DisplayContent, HiddenContent, DataCollection and
      // CategoryCollection, in that order. The reader tests the same bit numbers, so this order
      // and the order of the value writes below must match it.
      BitSet optionals = new BitSet();
      if (struct.isSetControlType()) {
        optionals.set(0);
      }
      if (struct.isSetDisplayContent()) {
        optionals.set(1);
      }
      if (struct.isSetHiddenContent()) {
        optionals.set(2);
      }
      if (struct.isSetDataCollection()) {
        optionals.set(3);
      }
      if (struct.isSetCategoryCollection()) {
        optionals.set(4);
      }
      // For example, with only ControlType and DataCollection set, bits 0 and 3 go out, followed
      // by the ControlType string and then the DataCollection entries.
      oprot.writeBitSet(optionals, 5);
      if (struct.isSetControlType()) {
        oprot.writeString(struct.ControlType);
      }
      if (struct.isSetDisplayContent()) {
        oprot.writeString(struct.DisplayContent);
      }
      if (struct.isSetHiddenContent()) {
        oprot.writeString(struct.HiddenContent);
      }
      if (struct.isSetDataCollection()) {
        {
          // Only the entry count is written, as an i32, with no map header. The reader must assume
          // STRING keys and struct values.
          oprot.writeI32(struct.DataCollection.size());
          for (Map.Entry<String, TMMData> _iter174 : struct.DataCollection.entrySet())
          {
            oprot.writeString(_iter174.getKey());
            _iter174.getValue().write(oprot);
          }
        }
      }
      if (struct.isSetCategoryCollection()) {
        {
          oprot.writeI32(struct.CategoryCollection.size());
          for (Map.Entry<String, TMMCategory> _iter175 : struct.CategoryCollection.entrySet())
          {
            oprot.writeString(_iter175.getKey());
            _iter175.getValue().write(oprot);
          }
        }
      }
    }

    @Override
    public void read(TProtocol prot, TMMControl struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Read unconditionally, matching the writer's first value, and marked set without a presence
      // bit.
      struct.ControlId = iprot.readString();
      struct.setControlIdIsSet(true);
      // The 5 must equal the width the writer used; otherwise every later value would be read at
      // the wrong position.
      BitSet incoming = iprot.readBitSet(5);
      if (incoming.get(0)) {
        struct.ControlType = iprot.readString();
        struct.setControlTypeIsSet(true);
      }
      if (incoming.get(1)) {
        struct.DisplayContent = iprot.readString();
        struct.setDisplayContentIsSet(true);
      }
      if (incoming.get(2)) {
        struct.HiddenContent = iprot.readString();
        struct.setHiddenContentIsSet(true);
      }
      if (incoming.get(3)) {
        {
          // The TMap only carries the count read from the stream; the key and value types are
          // fixed here, not read.
          TMap _map176 = new TMap(TType.STRING, TType.STRUCT, iprot.readI32());
          struct.DataCollection = new HashMap<String,TMMData>(2*_map176.size);
          for (int _i179 = 0; _i179 < _map176.size; ++_i179)
          {
            String _key177;
            TMMData _val178;
            _key177 = iprot.readString();
            _val178 = new TMMData();
            _val178.read(iprot);
            struct.DataCollection.put(_key177, _val178);
          }
        }
        struct.setDataCollectionIsSet(true);
      }
      if (incoming.get(4)) {
        {
          // Same layout as DataCollection: an i32 count, then key/struct pairs. The capacity is
          // twice the count, as in the standard reader.
          TMap _map180 = new TMap(TType.STRING, TType.STRUCT, iprot.readI32());
          struct.CategoryCollection = new HashMap<String,TMMCategory>(2*_map180.size);
          for (int _i183 = 0; _i183 < _map180.size; ++_i183)
          {
            String _key181;
            TMMCategory _val182;
            _key181 = iprot.readString();
            _val182 = new TMMCategory();
            _val182.read(iprot);
            struct.CategoryCollection.put(_key181, _val182);
          }
        }
        struct.setCategoryCollectionIsSet(true);
      }
    }
  }

}
