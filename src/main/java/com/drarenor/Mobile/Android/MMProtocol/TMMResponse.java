/*
 * Holds one response message as a Thrift struct. It has four required fields (a timestamp, an
 * identifier held as bytes, a version struct and a status code), nine optional string-keyed header
 * maps with different value types, and one string-keyed map of content objects. Callers fill it
 * through the public fields, the chained setters and put methods, or the reflective
 * setFieldValue/getFieldValue pair keyed by _Fields. The primitive Timestamp records whether it
 * was set in a single bit; every other field counts as present when it is non-null. The copy
 * constructor, equals, hashCode, compareTo and both serializers all rely on that presence rule.
 * read and write choose a nested scheme from the protocol's scheme class: the standard scheme
 * writes tagged fields and skips unknown ones, while the tuple scheme writes the required fields
 * by position and then a 10-bit presence mask for the optional maps.
 */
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

/**
 * Implements TBase so that generic Thrift code can read, write, copy and compare instances through
 * the _Fields keys. Java serialization is routed through writeObject and readObject below, which
 * write the struct's Thrift compact encoding instead of the default field-by-field form. The
 * Comparable ordering walks the fields in id order; the details are in compareTo.
 */
@SuppressWarnings("all") public class TMMResponse implements org.apache.thrift.TBase<TMMResponse, TMMResponse._Fields>, java.io.Serializable, Cloneable, Comparable<TMMResponse> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme. Binary protocols normally
   * ignore it, but text-style protocols may emit it.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TMMResponse");

  /**
   * Each descriptor pairs a wire name, a wire type and a field id. The id here, the matching
   * _Fields constant and the case label in the standard reader must all agree, or a written field
   * is skipped when read back.
   */
  private static final org.apache.thrift.protocol.TField TIMESTAMP_FIELD_DESC = new org.apache.thrift.protocol.TField("Timestamp", org.apache.thrift.protocol.TType.I64, (short)1);
  /**
   * ResponseId goes on the wire as TType.STRING even though it holds raw bytes; the scheme uses
   * writeBinary and readBinary for it.
   */
  private static final org.apache.thrift.protocol.TField RESPONSE_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("ResponseId", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField RESPONSE_VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("ResponseVersion", org.apache.thrift.protocol.TType.STRUCT, (short)3);
  private static final org.apache.thrift.protocol.TField STATUS_FIELD_DESC = new org.apache.thrift.protocol.TField("Status", org.apache.thrift.protocol.TType.I32, (short)4);
  /**
   * The ids jump from 4 to 20 and again from 28 to 30. findByThriftId has no case for ids in those
   * gaps, so the standard reader skips such fields as unknown.
   */
  private static final org.apache.thrift.protocol.TField STRING_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("StringHeader", org.apache.thrift.protocol.TType.MAP, (short)20);
  private static final org.apache.thrift.protocol.TField BOOLEAN_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("BooleanHeader", org.apache.thrift.protocol.TType.MAP, (short)21);
  private static final org.apache.thrift.protocol.TField INT_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("IntHeader", org.apache.thrift.protocol.TType.MAP, (short)22);
  private static final org.apache.thrift.protocol.TField DOUBLE_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("DoubleHeader", org.apache.thrift.protocol.TType.MAP, (short)23);
  /**
   * BinaryHeader is declared as a MAP. Its values are ByteBuffers written with writeBinary under
   * the STRING value type given in the map header at write time.
   */
  private static final org.apache.thrift.protocol.TField BINARY_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("BinaryHeader", org.apache.thrift.protocol.TType.MAP, (short)24);
  private static final org.apache.thrift.protocol.TField VERSION_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("VersionHeader", org.apache.thrift.protocol.TType.MAP, (short)25);
  private static final org.apache.thrift.protocol.TField UUIDHEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("UUIDHeader", org.apache.thrift.protocol.TType.MAP, (short)26);
  private static final org.apache.thrift.protocol.TField TIMESTAMP_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("TimestampHeader", org.apache.thrift.protocol.TType.MAP, (short)27);
  private static final org.apache.thrift.protocol.TField DATE_TIME_HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("DateTimeHeader", org.apache.thrift.protocol.TType.MAP, (short)28);
  /**
   * Content uses id 30, the highest id. Because the standard writer emits fields in the order of
   * its code, Content is always the last field before the stop marker.
   */
  private static final org.apache.thrift.protocol.TField CONTENT_FIELD_DESC = new org.apache.thrift.protocol.TField("Content", org.apache.thrift.protocol.TType.MAP, (short)30);

  /**
   * Keyed by the scheme class that a protocol reports from getScheme(). read and write look the
   * factory up here and ask it for a new scheme object on every call. Only StandardScheme and
   * TupleScheme are registered, so a protocol that reports another scheme class gets null from
   * schemes.get and the call fails with a NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // Tagged protocols such as binary and compact report StandardScheme and land here.
    schemes.put(StandardScheme.class, new TMMResponseStandardSchemeFactory());
    // TTupleProtocol reports TupleScheme, which selects the positional encoding further down.
    schemes.put(TupleScheme.class, new TMMResponseTupleSchemeFactory());
  }

  /**
   * A primitive, so it can never be null. Whether it has been assigned is kept in bit 0 of
   * __isset_bitfield. It still reads 0 while unset, and unsetTimestamp does not reset it.
   */
  public long Timestamp; // required
  /**
   * The setters and the full constructor store a copy made by copyBinary, but assigning this
   * public field directly stores the caller's buffer as is. A null value means absent, and
   * validate rejects it.
   */
  public ByteBuffer ResponseId; // required
  /**
   * Stored by reference through the setter and the full constructor. Only the copy constructor
   * makes a new TMMVersion.
   */
  public TMMVersion ResponseVersion; // required
  /**
   * 
   * @see TMMStatusCode
   */
  public TMMStatusCode Status; // required
  /**
   * The ten maps from StringHeader to Content have no requirement level. Each one is present
   * exactly when it is non-null, so an empty but non-null map counts as present and is written
   * with a count of zero.
   */
  public Map<String,String> StringHeader;
  public Map<String,Boolean> BooleanHeader;
  public Map<String,Integer> IntHeader;
  public Map<String,Double> DoubleHeader;
  /**
   * Values are byte buffers, read with readBinary and written with writeBinary.
   */
  public Map<String,ByteBuffer> BinaryHeader;
  public Map<String,TMMVersion> VersionHeader;
  /**
   * Same Java type and wire shape as BinaryHeader; the metadata gives its values the typedef name
   * UUID.
   */
  public Map<String,ByteBuffer> UUIDHeader;
  /**
   * Values are 64-bit integers, read and written with readI64 and writeI64.
   */
  public Map<String,Long> TimestampHeader;
  /**
   * Values are plain strings on the wire; the metadata gives them the typedef name UTCDateTime,
   * and this class does not parse or check their format.
   */
  public Map<String,String> DateTimeHeader;
  /**
   * Each value is a nested TMMObject struct, written and read through that struct's own write and
   * read methods.
   */
  public Map<String,TMMObject> Content;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * The constants follow the field ids in ascending order. Iterating the EnumSet in the static
     * block, or the EnumMap behind metaDataMap, therefore visits fields in id order.
     */
    TIMESTAMP((short)1, "Timestamp"),
    RESPONSE_ID((short)2, "ResponseId"),
    RESPONSE_VERSION((short)3, "ResponseVersion"),
    /**
     * 
     * @see TMMStatusCode
     */
    STATUS((short)4, "Status"),
    STRING_HEADER((short)20, "StringHeader"),
    BOOLEAN_HEADER((short)21, "BooleanHeader"),
    INT_HEADER((short)22, "IntHeader"),
    DOUBLE_HEADER((short)23, "DoubleHeader"),
    BINARY_HEADER((short)24, "BinaryHeader"),
    VERSION_HEADER((short)25, "VersionHeader"),
    UUIDHEADER((short)26, "UUIDHeader"),
    TIMESTAMP_HEADER((short)27, "TimestampHeader"),
    DATE_TIME_HEADER((short)28, "DateTimeHeader"),
    CONTENT((short)30, "Content");

    /**
     * Built once when the enum class loads, by walking every constant. It is keyed by the wire
     * name, for example "IntHeader", not by the constant name INT_HEADER.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // EnumSet.allOf includes every constant, so adding a constant with a new name registers it
      // here without further changes.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Maps a wire id to its constant. For example, 22 returns INT_HEADER, while 5 or 29 fall to
      // the default case and return null.
      switch(fieldId) {
        case 1: // TIMESTAMP
          return TIMESTAMP;
        case 2: // RESPONSE_ID
          return RESPONSE_ID;
        case 3: // RESPONSE_VERSION
          return RESPONSE_VERSION;
        case 4: // STATUS
          return STATUS;
        case 20: // STRING_HEADER
          return STRING_HEADER;
        case 21: // BOOLEAN_HEADER
          return BOOLEAN_HEADER;
        case 22: // INT_HEADER
          return INT_HEADER;
        case 23: // DOUBLE_HEADER
          return DOUBLE_HEADER;
        case 24: // BINARY_HEADER
          return BINARY_HEADER;
        case 25: // VERSION_HEADER
          return VERSION_HEADER;
        case 26: // UUIDHEADER
          return UUIDHEADER;
        case 27: // TIMESTAMP_HEADER
          return TIMESTAMP_HEADER;
        case 28: // DATE_TIME_HEADER
          return DATE_TIME_HEADER;
        case 30: // CONTENT
          return CONTENT;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Delegates to findByThriftId and turns its null for an unknown id into an exception.
      _Fields fields = findByThriftId(fieldId);
      // For fieldId 7 the message reads "Field 7 doesn't exist!".
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Lookup is exact and case-sensitive because it is a HashMap get. "timestamp" or "TIMESTAMP"
      // return null; only "Timestamp" matches.
      return byName.get(name);
    }

    /**
     * The wire id returned by getThriftFieldId; it must equal the id in the matching TField
     * descriptor.
     */
    private final short _thriftId;
    private final String _fieldName;

    /**
     * Runs once per constant when the enum class loads; both values are final afterwards.
     */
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
  private static final int __TIMESTAMP_ISSET_ID = 0;
  /**
   * Only bit 0 is used, for Timestamp, through the EncodingUtils helpers. The copy constructor
   * copies the whole byte, while clear and readObject reset it.
   */
  private byte __isset_bitfield = 0;
  /**
   * Describes each field's requirement level and wire type for reflective Thrift tools. It is
   * filled in the static block below and cannot be changed after that.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // An EnumMap keeps its entries in _Fields ordinal order, which is also id order.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    // REQUIRED here matches what validate and the post-read check enforce. The trailing string is
    // only a typedef label for tools and does not change the encoding.
    tmpMap.put(_Fields.TIMESTAMP, new org.apache.thrift.meta_data.FieldMetaData("Timestamp", org.apache.thrift.TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64        , "Timestamp")));
    // ResponseId is described as STRING with the typedef label UUID; in Java it is a ByteBuffer.
    tmpMap.put(_Fields.RESPONSE_ID, new org.apache.thrift.meta_data.FieldMetaData("ResponseId", org.apache.thrift.TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        , "UUID")));
    // Points tools at TMMVersion's own metadata through StructMetaData.
    tmpMap.put(_Fields.RESPONSE_VERSION, new org.apache.thrift.meta_data.FieldMetaData("ResponseVersion", org.apache.thrift.TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, TMMVersion.class)));
    // Described as ENUM with the label TMMStatusCode; on the wire it travels as an I32, through
    // getValue and findByValue.
    tmpMap.put(_Fields.STATUS, new org.apache.thrift.meta_data.FieldMetaData("Status", org.apache.thrift.TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.ENUM        , "TMMStatusCode")));
    // DEFAULT requirement means the field is written only when non-null and is never demanded by
    // validate.
    tmpMap.put(_Fields.STRING_HEADER, new org.apache.thrift.meta_data.FieldMetaData("StringHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING))));
    tmpMap.put(_Fields.BOOLEAN_HEADER, new org.apache.thrift.meta_data.FieldMetaData("BooleanHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL))));
    tmpMap.put(_Fields.INT_HEADER, new org.apache.thrift.meta_data.FieldMetaData("IntHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32))));
    tmpMap.put(_Fields.DOUBLE_HEADER, new org.apache.thrift.meta_data.FieldMetaData("DoubleHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.DOUBLE))));
    // The trailing true marks the STRING values as binary, which matches the ByteBuffer value type
    // and the writeBinary calls.
    tmpMap.put(_Fields.BINARY_HEADER, new org.apache.thrift.meta_data.FieldMetaData("BinaryHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING            , true))));
    tmpMap.put(_Fields.VERSION_HEADER, new org.apache.thrift.meta_data.FieldMetaData("VersionHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, TMMVersion.class))));
    // UUIDHeader values are described as STRING with the typedef label UUID.
    tmpMap.put(_Fields.UUIDHEADER, new org.apache.thrift.meta_data.FieldMetaData("UUIDHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        , "UUID"))));
    // Values carry the label Timestamp over an I64 wire type, mirroring the top-level Timestamp
    // field.
    tmpMap.put(_Fields.TIMESTAMP_HEADER, new org.apache.thrift.meta_data.FieldMetaData("TimestampHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64        , "Timestamp"))));
    tmpMap.put(_Fields.DATE_TIME_HEADER, new org.apache.thrift.meta_data.FieldMetaData("DateTimeHeader", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        , "UTCDateTime"))));
    // Content values are described by the struct name label TMMObject rather than by a
    // StructMetaData entry.
    tmpMap.put(_Fields.CONTENT, new org.apache.thrift.meta_data.FieldMetaData("Content", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT        , "TMMObject"))));
    // The map is wrapped unmodifiable, so callers reading metaDataMap cannot alter field
    // descriptions.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map under TMMResponse.class so that FieldMetaData lookups by class can find
    // it.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TMMResponse.class, metaDataMap);
  }

  /**
   * Leaves every object field null and the isset byte at zero. A new instance therefore fails
   * validate, and so fails any standard write, until ResponseId, ResponseVersion and Status have
   * been set.
   */
  public TMMResponse() {
  }

  /**
   * Takes every field at once. The maps and ResponseVersion are stored by reference, so later
   * changes to the caller's objects show through. Passing null for an optional map leaves it
   * absent.
   */
  public TMMResponse(
    long Timestamp,
    ByteBuffer ResponseId,
    TMMVersion ResponseVersion,
    TMMStatusCode Status,
    Map<String,String> StringHeader,
    Map<String,Boolean> BooleanHeader,
    Map<String,Integer> IntHeader,
    Map<String,Double> DoubleHeader,
    Map<String,ByteBuffer> BinaryHeader,
    Map<String,TMMVersion> VersionHeader,
    Map<String,ByteBuffer> UUIDHeader,
    Map<String,Long> TimestampHeader,
    Map<String,String> DateTimeHeader,
    Map<String,TMMObject> Content)
  {
    this();
    this.Timestamp = Timestamp;
    // Marks Timestamp as present even when the given value is 0.
    setTimestampIsSet(true);
    // Only the id buffer is copied, so later changes to the caller's buffer do not reach this
    // struct.
    this.ResponseId = org.apache.thrift.TBaseHelper.copyBinary(ResponseId);
    this.ResponseVersion = ResponseVersion;
    this.Status = Status;
    this.StringHeader = StringHeader;
    this.BooleanHeader = BooleanHeader;
    this.IntHeader = IntHeader;
    this.DoubleHeader = DoubleHeader;
    this.BinaryHeader = BinaryHeader;
    this.VersionHeader = VersionHeader;
    this.UUIDHeader = UUIDHeader;
    this.TimestampHeader = TimestampHeader;
    this.DateTimeHeader = DateTimeHeader;
    this.Content = Content;
  }

  /**
   * Copies <i>other</i>; maps and TMMVersion values get new instances.
   */
  public TMMResponse(TMMResponse other) {
    // Copies the isset byte so that Timestamp's presence carries over together with its value.
    __isset_bitfield = other.__isset_bitfield;
    this.Timestamp = other.Timestamp;
    if (other.isSetResponseId()) {
      // The ResponseId buffer object is shared with other, not duplicated, so the two structs
      // refer to the same ByteBuffer.
      this.ResponseId = other.ResponseId;
    }
    if (other.isSetResponseVersion()) {
      // A new TMMVersion is built from other's through TMMVersion's copy constructor.
      this.ResponseVersion = new TMMVersion(other.ResponseVersion);
    }
    if (other.isSetStatus()) {
      // Status is an enum constant and is shared as is.
      this.Status = other.Status;
    }
    if (other.isSetStringHeader()) {
      // HashMap's copy constructor copies the entries shallowly. The String keys and String values
      // are immutable, so the new map is independent of other's.
      Map<String,String> __this__StringHeader = new HashMap<String,String>(other.StringHeader);
      this.StringHeader = __this__StringHeader;
    }
    if (other.isSetBooleanHeader()) {
      Map<String,Boolean> __this__BooleanHeader = new HashMap<String,Boolean>(other.BooleanHeader);
      this.BooleanHeader = __this__BooleanHeader;
    }
    if (other.isSetIntHeader()) {
      // Boxed Integer values are immutable, so a shallow map copy fully separates the two
      // IntHeader maps.
      Map<String,Integer> __this__IntHeader = new HashMap<String,Integer>(other.IntHeader);
      this.IntHeader = __this__IntHeader;
    }
    if (other.isSetDoubleHeader()) {
      Map<String,Double> __this__DoubleHeader = new HashMap<String,Double>(other.DoubleHeader);
      this.DoubleHeader = __this__DoubleHeader;
    }
    if (other.isSetBinaryHeader()) {
      // The map is new, but its ByteBuffer values are the same buffer objects that other holds.
      Map<String,ByteBuffer> __this__BinaryHeader = new HashMap<String,ByteBuffer>(other.BinaryHeader);
      this.BinaryHeader = __this__BinaryHeader;
    }
    if (other.isSetVersionHeader()) {
      // Starts with capacity equal to other's size; putting that many entries may still resize
      // once under HashMap's default load factor.
      Map<String,TMMVersion> __this__VersionHeader = new HashMap<String,TMMVersion>(other.VersionHeader.size());
      for (Map.Entry<String, TMMVersion> other_element : other.VersionHeader.entrySet()) {

        String other_element_key = other_element.getKey();
        TMMVersion other_element_value = other_element.getValue();

        String __this__VersionHeader_copy_key = other_element_key;

        // Every version value is copied through TMMVersion's copy constructor, so the versions in
        // the two maps are separate objects.
        TMMVersion __this__VersionHeader_copy_value = new TMMVersion(other_element_value);

        __this__VersionHeader.put(__this__VersionHeader_copy_key, __this__VersionHeader_copy_value);
      }
      this.VersionHeader = __this__VersionHeader;
    }
    if (other.isSetUUIDHeader()) {
      // Entry by entry into a new map; each UUID ByteBuffer value is the same object as in other.
      Map<String,ByteBuffer> __this__UUIDHeader = new HashMap<String,ByteBuffer>(other.UUIDHeader.size());
      for (Map.Entry<String, ByteBuffer> other_element : other.UUIDHeader.entrySet()) {

        String other_element_key = other_element.getKey();
        ByteBuffer other_element_value = other_element.getValue();

        String __this__UUIDHeader_copy_key = other_element_key;

        ByteBuffer __this__UUIDHeader_copy_value = other_element_value;

        __this__UUIDHeader.put(__this__UUIDHeader_copy_key, __this__UUIDHeader_copy_value);
      }
      this.UUIDHeader = __this__UUIDHeader;
    }
    if (other.isSetTimestampHeader()) {
      // Long values are immutable, so copying the references gives an independent map.
      Map<String,Long> __this__TimestampHeader = new HashMap<String,Long>(other.TimestampHeader.size());
      for (Map.Entry<String, Long> other_element : other.TimestampHeader.entrySet()) {

        String other_element_key = other_element.getKey();
        Long other_element_value = other_element.getValue();

        String __this__TimestampHeader_copy_key = other_element_key;

        Long __this__TimestampHeader_copy_value = other_element_value;

        __this__TimestampHeader.put(__this__TimestampHeader_copy_key, __this__TimestampHeader_copy_value);
      }
      this.TimestampHeader = __this__TimestampHeader;
    }
    if (other.isSetDateTimeHeader()) {
      Map<String,String> __this__DateTimeHeader = new HashMap<String,String>(other.DateTimeHeader.size());
      for (Map.Entry<String, String> other_element : other.DateTimeHeader.entrySet()) {

        String other_element_key = other_element.getKey();
        String other_element_value = other_element.getValue();

        String __this__DateTimeHeader_copy_key = other_element_key;

        String __this__DateTimeHeader_copy_value = other_element_value;

        __this__DateTimeHeader.put(__this__DateTimeHeader_copy_key, __this__DateTimeHeader_copy_value);
      }
      this.DateTimeHeader = __this__DateTimeHeader;
    }
    if (other.isSetContent()) {
      // A new map is built, but each TMMObject value is stored as the same instance found in
      // other. Changing a content object through one response therefore changes it in both.
      Map<String,TMMObject> __this__Content = new HashMap<String,TMMObject>(other.Content.size());
      for (Map.Entry<String, TMMObject> other_element : other.Content.entrySet()) {

        String other_element_key = other_element.getKey();
        TMMObject other_element_value = other_element.getValue();

        String __this__Content_copy_key = other_element_key;

        TMMObject __this__Content_copy_value = other_element_value;

        __this__Content.put(__this__Content_copy_key, __this__Content_copy_value);
      }
      this.Content = __this__Content;
    }
  }

  /**
   * Delegates to the copy constructor, so the copy has exactly the depth described there.
   */
  public TMMResponse deepCopy() {
    return new TMMResponse(this);
  }

  @Override
  public void clear() {
    // Clears the presence bit before zeroing the value, so isSetTimestamp reports false
    // afterwards.
    setTimestampIsSet(false);
    this.Timestamp = 0;
    this.ResponseId = null;
    this.ResponseVersion = null;
    this.Status = null;
    this.StringHeader = null;
    this.BooleanHeader = null;
    this.IntHeader = null;
    this.DoubleHeader = null;
    this.BinaryHeader = null;
    this.VersionHeader = null;
    this.UUIDHeader = null;
    this.TimestampHeader = null;
    this.DateTimeHeader = null;
    this.Content = null;
  }

  public long getTimestamp() {
    return this.Timestamp;
  }

  /**
   * Returns this so that calls can be chained, for example new
   * TMMResponse().setTimestamp(5).setStatus(s).
   */
  public TMMResponse setTimestamp(long Timestamp) {
    this.Timestamp = Timestamp;
    // Without this call the value would be stored but isSetTimestamp would stay false, and the
    // standard reader's required check would not apply to it.
    setTimestampIsSet(true);
    return this;
  }

  /**
   * Clears only the bit; the Timestamp value stays as it was. equals, hashCode, toString and the
   * standard writer read the value regardless of the bit.
   */
  public void unsetTimestamp() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __TIMESTAMP_ISSET_ID);
  }

  /** Returns true if field Timestamp is set (has been assigned a value) and false otherwise */
  public boolean isSetTimestamp() {
    // Tests bit 0 of the isset byte.
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __TIMESTAMP_ISSET_ID);
  }

  public void setTimestampIsSet(boolean value) {
    // Sets or clears bit 0 of the isset byte according to value, leaving the other bits alone.
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __TIMESTAMP_ISSET_ID, value);
  }

  /**
   * Before returning, replaces the stored buffer with a right-sized copy through setResponseId, so
   * calling this getter changes which ByteBuffer the field holds. It then returns that buffer's
   * backing array, which is the field's own storage: writing into the returned array changes
   * ResponseId.
   */
  public byte[] getResponseId() {
    setResponseId(org.apache.thrift.TBaseHelper.rightSize(ResponseId));
    return ResponseId == null ? null : ResponseId.array();
  }

  /**
   * Returns a copy, so callers cannot change the stored id through the buffer they receive. A null
   * field gives null.
   */
  public ByteBuffer bufferForResponseId() {
    return org.apache.thrift.TBaseHelper.copyBinary(ResponseId);
  }

  /**
   * Copies the whole array with Arrays.copyOf before wrapping it, so later changes to the caller's
   * array are not seen. Null clears the field.
   */
  public TMMResponse setResponseId(byte[] ResponseId) {
    this.ResponseId = ResponseId == null ? (ByteBuffer)null : ByteBuffer.wrap(Arrays.copyOf(ResponseId, ResponseId.length));
    return this;
  }

  /**
   * Stores a copy of the given buffer, as the full constructor does.
   */
  public TMMResponse setResponseId(ByteBuffer ResponseId) {
    this.ResponseId = org.apache.thrift.TBaseHelper.copyBinary(ResponseId);
    return this;
  }

  public void unsetResponseId() {
    this.ResponseId = null;
  }

  /** Returns true if field ResponseId is set (has been assigned a value) and false otherwise */
  public boolean isSetResponseId() {
    // Presence is simply non-null; ResponseId has no bit in the isset byte.
    return this.ResponseId != null;
  }

  /**
   * Passing true does nothing, because presence follows the field's value; only false has an
   * effect, setting the field to null. The readers call it with true after assigning the field.
   */
  public void setResponseIdIsSet(boolean value) {
    if (!value) {
      this.ResponseId = null;
    }
  }

  public TMMVersion getResponseVersion() {
    return this.ResponseVersion;
  }

  /**
   * Stores the caller's TMMVersion by reference, so later changes to that object show up in this
   * response.
   */
  public TMMResponse setResponseVersion(TMMVersion ResponseVersion) {
    this.ResponseVersion = ResponseVersion;
    return this;
  }

  public void unsetResponseVersion() {
    this.ResponseVersion = null;
  }

  /** Returns true if field ResponseVersion is set (has been assigned a value) and false otherwise */
  public boolean isSetResponseVersion() {
    return this.ResponseVersion != null;
  }

  /**
   * As with the other object fields, true is a no-op and false nulls the field.
   */
  public void setResponseVersionIsSet(boolean value) {
    if (!value) {
      this.ResponseVersion = null;
    }
  }

  /**
   * 
   * @see TMMStatusCode
   */
  public TMMStatusCode getStatus() {
    return this.Status;
  }

  /**
   * 
   * @see TMMStatusCode
   */
  public TMMResponse setStatus(TMMStatusCode Status) {
    this.Status = Status;
    return this;
  }

  public void unsetStatus() {
    this.Status = null;
  }

  /** Returns true if field Status is set (has been assigned a value) and false otherwise */
  public boolean isSetStatus() {
    // Presence is non-null, so a Status never assigned, or nulled, fails validate.
    return this.Status != null;
  }

  public void setStatusIsSet(boolean value) {
    if (!value) {
      this.Status = null;
    }
  }

  /**
   * Returns 0 both when the map is absent and when it is present but empty, so the two cases
   * cannot be told apart here.
   */
  public int getStringHeaderSize() {
    return (this.StringHeader == null) ? 0 : this.StringHeader.size();
  }

  /**
   * Creates the map on first use, so putting into an absent header makes it present. Putting a key
   * that already exists replaces its value, as HashMap.put does.
   */
  public void putToStringHeader(String key, String val) {
    if (this.StringHeader == null) {
      this.StringHeader = new HashMap<String,String>();
    }
    this.StringHeader.put(key, val);
  }

  /**
   * Returns the live map, not a copy; changes made through it change this struct, and a null
   * return means absent.
   */
  public Map<String,String> getStringHeader() {
    return this.StringHeader;
  }

  /**
   * Stores the given map by reference. Passing null makes the header absent.
   */
  public TMMResponse setStringHeader(Map<String,String> StringHeader) {
    this.StringHeader = StringHeader;
    return this;
  }

  public void unsetStringHeader() {
    this.StringHeader = null;
  }

  /** Returns true if field StringHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetStringHeader() {
    return this.StringHeader != null;
  }

  /**
   * Only false has an effect, nulling the map; true leaves an absent map absent.
   */
  public void setStringHeaderIsSet(boolean value) {
    if (!value) {
      this.StringHeader = null;
    }
  }

  /**
   * Same null-or-empty ambiguity as getStringHeaderSize.
   */
  public int getBooleanHeaderSize() {
    return (this.BooleanHeader == null) ? 0 : this.BooleanHeader.size();
  }

  /**
   * The primitive boolean is autoboxed into the map, which is created on first use.
   */
  public void putToBooleanHeader(String key, boolean val) {
    if (this.BooleanHeader == null) {
      this.BooleanHeader = new HashMap<String,Boolean>();
    }
    this.BooleanHeader.put(key, val);
  }

  public Map<String,Boolean> getBooleanHeader() {
    return this.BooleanHeader;
  }

  public TMMResponse setBooleanHeader(Map<String,Boolean> BooleanHeader) {
    this.BooleanHeader = BooleanHeader;
    return this;
  }

  public void unsetBooleanHeader() {
    this.BooleanHeader = null;
  }

  /** Returns true if field BooleanHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetBooleanHeader() {
    return this.BooleanHeader != null;
  }

  public void setBooleanHeaderIsSet(boolean value) {
    if (!value) {
      this.BooleanHeader = null;
    }
  }

  /**
   * Returns 0 for a null map.
   */
  public int getIntHeaderSize() {
    return (this.IntHeader == null) ? 0 : this.IntHeader.size();
  }

  /**
   * Autoboxes the int; a repeated key replaces the earlier value.
   */
  public void putToIntHeader(String key, int val) {
    if (this.IntHeader == null) {
      this.IntHeader = new HashMap<String,Integer>();
    }
    this.IntHeader.put(key, val);
  }

  public Map<String,Integer> getIntHeader() {
    return this.IntHeader;
  }

  public TMMResponse setIntHeader(Map<String,Integer> IntHeader) {
    this.IntHeader = IntHeader;
    return this;
  }

  public void unsetIntHeader() {
    this.IntHeader = null;
  }

  /** Returns true if field IntHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetIntHeader() {
    return this.IntHeader != null;
  }

  public void setIntHeaderIsSet(boolean value) {
    if (!value) {
      this.IntHeader = null;
    }
  }

  /**
   * Returns 0 when DoubleHeader is null.
   */
  public int getDoubleHeaderSize() {
    return (this.DoubleHeader == null) ? 0 : this.DoubleHeader.size();
  }

  /**
   * Autoboxes the double. NaN values are stored as given, and Double.equals treats NaN as equal to
   * NaN when maps are compared.
   */
  public void putToDoubleHeader(String key, double val) {
    if (this.DoubleHeader == null) {
      this.DoubleHeader = new HashMap<String,Double>();
    }
    this.DoubleHeader.put(key, val);
  }

  public Map<String,Double> getDoubleHeader() {
    return this.DoubleHeader;
  }

  public TMMResponse setDoubleHeader(Map<String,Double> DoubleHeader) {
    this.DoubleHeader = DoubleHeader;
    return this;
  }

  public void unsetDoubleHeader() {
    this.DoubleHeader = null;
  }

  /** Returns true if field DoubleHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetDoubleHeader() {
    return this.DoubleHeader != null;
  }

  public void setDoubleHeaderIsSet(boolean value) {
    if (!value) {
      this.DoubleHeader = null;
    }
  }

  /**
   * Returns 0 when BinaryHeader is null.
   */
  public int getBinaryHeaderSize() {
    return (this.BinaryHeader == null) ? 0 : this.BinaryHeader.size();
  }

  /**
   * Stores the buffer itself, not a copy, unlike setResponseId. Later changes to its position or
   * contents affect what is written.
   */
  public void putToBinaryHeader(String key, ByteBuffer val) {
    if (this.BinaryHeader == null) {
      this.BinaryHeader = new HashMap<String,ByteBuffer>();
    }
    this.BinaryHeader.put(key, val);
  }

  public Map<String,ByteBuffer> getBinaryHeader() {
    return this.BinaryHeader;
  }

  public TMMResponse setBinaryHeader(Map<String,ByteBuffer> BinaryHeader) {
    this.BinaryHeader = BinaryHeader;
    return this;
  }

  public void unsetBinaryHeader() {
    this.BinaryHeader = null;
  }

  /** Returns true if field BinaryHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetBinaryHeader() {
    return this.BinaryHeader != null;
  }

  public void setBinaryHeaderIsSet(boolean value) {
    if (!value) {
      this.BinaryHeader = null;
    }
  }

  public int getVersionHeaderSize() {
    return (this.VersionHeader == null) ? 0 : this.VersionHeader.size();
  }

  /**
   * Stores the version object by reference; it is written later through its own write method.
   */
  public void putToVersionHeader(String key, TMMVersion val) {
    if (this.VersionHeader == null) {
      this.VersionHeader = new HashMap<String,TMMVersion>();
    }
    this.VersionHeader.put(key, val);
  }

  public Map<String,TMMVersion> getVersionHeader() {
    return this.VersionHeader;
  }

  public TMMResponse setVersionHeader(Map<String,TMMVersion> VersionHeader) {
    this.VersionHeader = VersionHeader;
    return this;
  }

  public void unsetVersionHeader() {
    this.VersionHeader = null;
  }

  /** Returns true if field VersionHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetVersionHeader() {
    return this.VersionHeader != null;
  }

  public void setVersionHeaderIsSet(boolean value) {
    if (!value) {
      this.VersionHeader = null;
    }
  }

  public int getUUIDHeaderSize() {
    return (this.UUIDHeader == null) ? 0 : this.UUIDHeader.size();
  }

  /**
   * Stores the given buffer by reference, like putToBinaryHeader.
   */
  public void putToUUIDHeader(String key, ByteBuffer val) {
    if (this.UUIDHeader == null) {
      this.UUIDHeader = new HashMap<String,ByteBuffer>();
    }
    this.UUIDHeader.put(key, val);
  }

  public Map<String,ByteBuffer> getUUIDHeader() {
    return this.UUIDHeader;
  }

  public TMMResponse setUUIDHeader(Map<String,ByteBuffer> UUIDHeader) {
    this.UUIDHeader = UUIDHeader;
    return this;
  }

  public void unsetUUIDHeader() {
    this.UUIDHeader = null;
  }

  /** Returns true if field UUIDHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetUUIDHeader() {
    return this.UUIDHeader != null;
  }

  public void setUUIDHeaderIsSet(boolean value) {
    if (!value) {
      this.UUIDHeader = null;
    }
  }

  public int getTimestampHeaderSize() {
    return (this.TimestampHeader == null) ? 0 : this.TimestampHeader.size();
  }

  /**
   * Autoboxes the long value; the map is created on first use.
   */
  public void putToTimestampHeader(String key, long val) {
    if (this.TimestampHeader == null) {
      this.TimestampHeader = new HashMap<String,Long>();
    }
    this.TimestampHeader.put(key, val);
  }

  public Map<String,Long> getTimestampHeader() {
    return this.TimestampHeader;
  }

  public TMMResponse setTimestampHeader(Map<String,Long> TimestampHeader) {
    this.TimestampHeader = TimestampHeader;
    return this;
  }

  public void unsetTimestampHeader() {
    this.TimestampHeader = null;
  }

  /** Returns true if field TimestampHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetTimestampHeader() {
    return this.TimestampHeader != null;
  }

  public void setTimestampHeaderIsSet(boolean value) {
    if (!value) {
      this.TimestampHeader = null;
    }
  }

  public int getDateTimeHeaderSize() {
    return (this.DateTimeHeader == null) ? 0 : this.DateTimeHeader.size();
  }

  /**
   * Stores the string as given; nothing here checks its date format.
   */
  public void putToDateTimeHeader(String key, String val) {
    if (this.DateTimeHeader == null) {
      this.DateTimeHeader = new HashMap<String,String>();
    }
    this.DateTimeHeader.put(key, val);
  }

  public Map<String,String> getDateTimeHeader() {
    return this.DateTimeHeader;
  }

  public TMMResponse setDateTimeHeader(Map<String,String> DateTimeHeader) {
    this.DateTimeHeader = DateTimeHeader;
    return this;
  }

  public void unsetDateTimeHeader() {
    this.DateTimeHeader = null;
  }

  /** Returns true if field DateTimeHeader is set (has been assigned a value) and false otherwise */
  public boolean isSetDateTimeHeader() {
    return this.DateTimeHeader != null;
  }

  public void setDateTimeHeaderIsSet(boolean value) {
    if (!value) {
      this.DateTimeHeader = null;
    }
  }

  /**
   * Returns 0 when Content is null.
   */
  public int getContentSize() {
    return (this.Content == null) ? 0 : this.Content.size();
  }

  /**
   * Stores the TMMObject by reference. The copy constructor also keeps such references shared.
   */
  public void putToContent(String key, TMMObject val) {
    if (this.Content == null) {
      this.Content = new HashMap<String,TMMObject>();
    }
    this.Content.put(key, val);
  }

  public Map<String,TMMObject> getContent() {
    return this.Content;
  }

  public TMMResponse setContent(Map<String,TMMObject> Content) {
    this.Content = Content;
    return this;
  }

  public void unsetContent() {
    this.Content = null;
  }

  /** Returns true if field Content is set (has been assigned a value) and false otherwise */
  public boolean isSetContent() {
    return this.Content != null;
  }

  public void setContentIsSet(boolean value) {
    if (!value) {
      this.Content = null;
    }
  }

  /**
   * Reflective setter. A null value unsets the field; otherwise the value is cast to the field's
   * type, and a value of the wrong class throws ClassCastException. The map casts are unchecked,
   * so a map with the wrong element types is accepted here and fails later, when its entries are
   * used, for example during a write.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case TIMESTAMP:
      if (value == null) {
        unsetTimestamp();
      } else {
        // The value must be a Long: an Integer throws ClassCastException before it can be unboxed.
        setTimestamp((Long)value);
      }
      break;

    case RESPONSE_ID:
      if (value == null) {
        unsetResponseId();
      } else {
        // Only a ByteBuffer is accepted here; a byte[] throws ClassCastException even though
        // getFieldValue returns byte[] for this field.
        setResponseId((ByteBuffer)value);
      }
      break;

    case RESPONSE_VERSION:
      if (value == null) {
        unsetResponseVersion();
      } else {
        setResponseVersion((TMMVersion)value);
      }
      break;

    case STATUS:
      if (value == null) {
        unsetStatus();
      } else {
        setStatus((TMMStatusCode)value);
      }
      break;

    case STRING_HEADER:
      if (value == null) {
        unsetStringHeader();
      } else {
        setStringHeader((Map<String,String>)value);
      }
      break;

    case BOOLEAN_HEADER:
      if (value == null) {
        unsetBooleanHeader();
      } else {
        setBooleanHeader((Map<String,Boolean>)value);
      }
      break;

    case INT_HEADER:
      if (value == null) {
        unsetIntHeader();
      } else {
        setIntHeader((Map<String,Integer>)value);
      }
      break;

    case DOUBLE_HEADER:
      if (value == null) {
        unsetDoubleHeader();
      } else {
        setDoubleHeader((Map<String,Double>)value);
      }
      break;

    case BINARY_HEADER:
      if (value == null) {
        unsetBinaryHeader();
      } else {
        setBinaryHeader((Map<String,ByteBuffer>)value);
      }
      break;

    case VERSION_HEADER:
      if (value == null) {
        unsetVersionHeader();
      } else {
        setVersionHeader((Map<String,TMMVersion>)value);
      }
      break;

    case UUIDHEADER:
      if (value == null) {
        unsetUUIDHeader();
      } else {
        setUUIDHeader((Map<String,ByteBuffer>)value);
      }
      break;

    case TIMESTAMP_HEADER:
      if (value == null) {
        unsetTimestampHeader();
      } else {
        setTimestampHeader((Map<String,Long>)value);
      }
      break;

    case DATE_TIME_HEADER:
      if (value == null) {
        unsetDateTimeHeader();
      } else {
        setDateTimeHeader((Map<String,String>)value);
      }
      break;

    case CONTENT:
      if (value == null) {
        unsetContent();
      } else {
        setContent((Map<String,TMMObject>)value);
      }
      break;

    }
  }

  /**
   * Reflective getter. TIMESTAMP is returned boxed as a Long even when its bit is clear.
   * RESPONSE_ID goes through getResponseId, so it returns a byte[] and also replaces the stored
   * buffer with a right-sized copy.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case TIMESTAMP:
      return getTimestamp();

    case RESPONSE_ID:
      return getResponseId();

    case RESPONSE_VERSION:
      return getResponseVersion();

    case STATUS:
      return getStatus();

    case STRING_HEADER:
      return getStringHeader();

    case BOOLEAN_HEADER:
      return getBooleanHeader();

    case INT_HEADER:
      return getIntHeader();

    case DOUBLE_HEADER:
      return getDoubleHeader();

    case BINARY_HEADER:
      return getBinaryHeader();

    case VERSION_HEADER:
      return getVersionHeader();

    case UUIDHEADER:
      return getUUIDHeader();

    case TIMESTAMP_HEADER:
      return getTimestampHeader();

    case DATE_TIME_HEADER:
      return getDateTimeHeader();

    case CONTENT:
      return getContent();

    }
    // Every constant has a case above, so no current _Fields value reaches this throw. A null
    // field fails earlier, with a NullPointerException from the switch itself.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects null explicitly, unlike getFieldValue and setFieldValue, where a null field fails
    // inside the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case TIMESTAMP:
      return isSetTimestamp();
    case RESPONSE_ID:
      return isSetResponseId();
    case RESPONSE_VERSION:
      return isSetResponseVersion();
    case STATUS:
      return isSetStatus();
    case STRING_HEADER:
      return isSetStringHeader();
    case BOOLEAN_HEADER:
      return isSetBooleanHeader();
    case INT_HEADER:
      return isSetIntHeader();
    case DOUBLE_HEADER:
      return isSetDoubleHeader();
    case BINARY_HEADER:
      return isSetBinaryHeader();
    case VERSION_HEADER:
      return isSetVersionHeader();
    case UUIDHEADER:
      return isSetUUIDHeader();
    case TIMESTAMP_HEADER:
      return isSetTimestampHeader();
    case DATE_TIME_HEADER:
      return isSetDateTimeHeader();
    case CONTENT:
      return isSetContent();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // A null argument is unequal to any instance.
    if (that == null)
      return false;
    // Objects of other types are never equal; a TMMResponse goes on to the typed comparison.
    if (that instanceof TMMResponse)
      return this.equals((TMMResponse)that);
    return false;
  }

  /**
   * Compares field by field in id order. A field present on only one side makes the structs
   * unequal, a field absent on both sides is skipped, and a field present on both is compared by
   * value.
   */
  public boolean equals(TMMResponse that) {
    if (that == null)
      return false;

    // Timestamp is treated as always present, so it is compared by value regardless of the isset
    // bit. A struct whose Timestamp is 0 but unset equals one after setTimestamp(0).
    boolean this_present_Timestamp = true;
    boolean that_present_Timestamp = true;
    if (this_present_Timestamp || that_present_Timestamp) {
      if (!(this_present_Timestamp && that_present_Timestamp))
        return false;
      if (this.Timestamp != that.Timestamp)
        return false;
    }

    boolean this_present_ResponseId = true && this.isSetResponseId();
    boolean that_present_ResponseId = true && that.isSetResponseId();
    if (this_present_ResponseId || that_present_ResponseId) {
      if (!(this_present_ResponseId && that_present_ResponseId))
        return false;
      // ByteBuffer.equals compares the remaining bytes only, so buffers with the same bytes at
      // different positions or capacities count as equal.
      if (!this.ResponseId.equals(that.ResponseId))
        return false;
    }

    boolean this_present_ResponseVersion = true && this.isSetResponseVersion();
    boolean that_present_ResponseVersion = true && that.isSetResponseVersion();
    if (this_present_ResponseVersion || that_present_ResponseVersion) {
      if (!(this_present_ResponseVersion && that_present_ResponseVersion))
        return false;
      // Delegates to TMMVersion's own equality.
      if (!this.ResponseVersion.equals(that.ResponseVersion))
        return false;
    }

    boolean this_present_Status = true && this.isSetStatus();
    boolean that_present_Status = true && that.isSetStatus();
    if (this_present_Status || that_present_Status) {
      if (!(this_present_Status && that_present_Status))
        return false;
      // Enum constants are singletons, so this is effectively an identity check.
      if (!this.Status.equals(that.Status))
        return false;
    }

    boolean this_present_StringHeader = true && this.isSetStringHeader();
    boolean that_present_StringHeader = true && that.isSetStringHeader();
    if (this_present_StringHeader || that_present_StringHeader) {
      if (!(this_present_StringHeader && that_present_StringHeader))
        return false;
      // Map.equals compares entries, so equality does not depend on HashMap iteration order.
      if (!this.StringHeader.equals(that.StringHeader))
        return false;
    }

    boolean this_present_BooleanHeader = true && this.isSetBooleanHeader();
    boolean that_present_BooleanHeader = true && that.isSetBooleanHeader();
    if (this_present_BooleanHeader || that_present_BooleanHeader) {
      if (!(this_present_BooleanHeader && that_present_BooleanHeader))
        return false;
      if (!this.BooleanHeader.equals(that.BooleanHeader))
        return false;
    }

    boolean this_present_IntHeader = true && this.isSetIntHeader();
    boolean that_present_IntHeader = true && that.isSetIntHeader();
    if (this_present_IntHeader || that_present_IntHeader) {
      if (!(this_present_IntHeader && that_present_IntHeader))
        return false;
      if (!this.IntHeader.equals(that.IntHeader))
        return false;
    }

    boolean this_present_DoubleHeader = true && this.isSetDoubleHeader();
    boolean that_present_DoubleHeader = true && that.isSetDoubleHeader();
    if (this_present_DoubleHeader || that_present_DoubleHeader) {
      if (!(this_present_DoubleHeader && that_present_DoubleHeader))
        return false;
      if (!this.DoubleHeader.equals(that.DoubleHeader))
        return false;
    }

    boolean this_present_BinaryHeader = true && this.isSetBinaryHeader();
    boolean that_present_BinaryHeader = true && that.isSetBinaryHeader();
    if (this_present_BinaryHeader || that_present_BinaryHeader) {
      if (!(this_present_BinaryHeader && that_present_BinaryHeader))
        return false;
      // Each ByteBuffer value is compared by its remaining bytes, as for ResponseId.
      if (!this.BinaryHeader.equals(that.BinaryHeader))
        return false;
    }

    boolean this_present_VersionHeader = true && this.isSetVersionHeader();
    boolean that_present_VersionHeader = true && that.isSetVersionHeader();
    if (this_present_VersionHeader || that_present_VersionHeader) {
      if (!(this_present_VersionHeader && that_present_VersionHeader))
        return false;
      if (!this.VersionHeader.equals(that.VersionHeader))
        return false;
    }

    boolean this_present_UUIDHeader = true && this.isSetUUIDHeader();
    boolean that_present_UUIDHeader = true && that.isSetUUIDHeader();
    if (this_present_UUIDHeader || that_present_UUIDHeader) {
      if (!(this_present_UUIDHeader && that_present_UUIDHeader))
        return false;
      if (!this.UUIDHeader.equals(that.UUIDHeader))
        return false;
    }

    boolean this_present_TimestampHeader = true && this.isSetTimestampHeader();
    boolean that_present_TimestampHeader = true && that.isSetTimestampHeader();
    if (this_present_TimestampHeader || that_present_TimestampHeader) {
      if (!(this_present_TimestampHeader && that_present_TimestampHeader))
        return false;
      if (!this.TimestampHeader.equals(that.TimestampHeader))
        return false;
    }

    boolean this_present_DateTimeHeader = true && this.isSetDateTimeHeader();
    boolean that_present_DateTimeHeader = true && that.isSetDateTimeHeader();
    if (this_present_DateTimeHeader || that_present_DateTimeHeader) {
      if (!(this_present_DateTimeHeader && that_present_DateTimeHeader))
        return false;
      if (!this.DateTimeHeader.equals(that.DateTimeHeader))
        return false;
    }

    boolean this_present_Content = true && this.isSetContent();
    boolean that_present_Content = true && that.isSetContent();
    if (this_present_Content || that_present_Content) {
      if (!(this_present_Content && that_present_Content))
        return false;
      // Content entries are compared through TMMObject's equals.
      if (!this.Content.equals(that.Content))
        return false;
    }

    // Reached only when every field has matched.
    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list holding a presence flag and then, when present, the value for each field in id
    // order, and returns that list's hash. It uses the same presence rules as equals, so equal
    // structs give equal hashes.
    List<Object> list = new ArrayList<Object>();

    // Always true, mirroring equals, so the Timestamp value is hashed whether or not its bit is
    // set.
    boolean present_Timestamp = true;
    list.add(present_Timestamp);
    if (present_Timestamp)
      list.add(Timestamp);

    boolean present_ResponseId = true && (isSetResponseId());
    list.add(present_ResponseId);
    if (present_ResponseId)
      list.add(ResponseId);

    boolean present_ResponseVersion = true && (isSetResponseVersion());
    list.add(present_ResponseVersion);
    if (present_ResponseVersion)
      list.add(ResponseVersion);

    boolean present_Status = true && (isSetStatus());
    list.add(present_Status);
    if (present_Status)
      list.add(Status.getValue());

    boolean present_StringHeader = true && (isSetStringHeader());
    list.add(present_StringHeader);
    if (present_StringHeader)
      list.add(StringHeader);

    boolean present_BooleanHeader = true && (isSetBooleanHeader());
    list.add(present_BooleanHeader);
    if (present_BooleanHeader)
      list.add(BooleanHeader);

    boolean present_IntHeader = true && (isSetIntHeader());
    list.add(present_IntHeader);
    if (present_IntHeader)
      list.add(IntHeader);

    boolean present_DoubleHeader = true && (isSetDoubleHeader());
    list.add(present_DoubleHeader);
    if (present_DoubleHeader)
      list.add(DoubleHeader);

    boolean present_BinaryHeader = true && (isSetBinaryHeader());
    list.add(present_BinaryHeader);
    if (present_BinaryHeader)
      list.add(BinaryHeader);

    boolean present_VersionHeader = true && (isSetVersionHeader());
    list.add(present_VersionHeader);
    if (present_VersionHeader)
      list.add(VersionHeader);

    boolean present_UUIDHeader = true && (isSetUUIDHeader());
    list.add(present_UUIDHeader);
    if (present_UUIDHeader)
      list.add(UUIDHeader);

    boolean present_TimestampHeader = true && (isSetTimestampHeader());
    list.add(present_TimestampHeader);
    if (present_TimestampHeader)
      list.add(TimestampHeader);

    boolean present_DateTimeHeader = true && (isSetDateTimeHeader());
    list.add(present_DateTimeHeader);
    if (present_DateTimeHeader)
      list.add(DateTimeHeader);

    boolean present_Content = true && (isSetContent());
    list.add(present_Content);
    if (present_Content)
      list.add(Content);

    // List.hashCode combines the elements in order, so swapping the values of two fields generally
    // changes the result.
    return list.hashCode();
  }

  @Override
  public int compareTo(TMMResponse other) {
    // When the runtime classes differ, for example with a subclass, the class names alone decide
    // the order.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Compares presence first. Boolean.FALSE sorts before TRUE, so a struct with a field unset
    // sorts before one with it set.
    lastComparison = Boolean.valueOf(isSetTimestamp()).compareTo(other.isSetTimestamp());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTimestamp()) {
      // Reached only when both Timestamps are set; ordering is by numeric value.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Timestamp, other.Timestamp);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetResponseId()).compareTo(other.isSetResponseId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResponseId()) {
      // Buffer ordering is delegated to TBaseHelper's ByteBuffer comparison.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ResponseId, other.ResponseId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetResponseVersion()).compareTo(other.isSetResponseVersion());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResponseVersion()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ResponseVersion, other.ResponseVersion);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStatus()).compareTo(other.isSetStatus());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStatus()) {
      // Compares the two enum constants through TBaseHelper.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Status, other.Status);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Example: if this has no StringHeader and other has one, FALSE.compareTo(TRUE) returns -1, so
    // this sorts first whatever the later fields hold.
    lastComparison = Boolean.valueOf(isSetStringHeader()).compareTo(other.isSetStringHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStringHeader()) {
      // Map ordering is delegated to TBaseHelper's map comparison.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.StringHeader, other.StringHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBooleanHeader()).compareTo(other.isSetBooleanHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBooleanHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.BooleanHeader, other.BooleanHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIntHeader()).compareTo(other.isSetIntHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIntHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.IntHeader, other.IntHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDoubleHeader()).compareTo(other.isSetDoubleHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDoubleHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.DoubleHeader, other.DoubleHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBinaryHeader()).compareTo(other.isSetBinaryHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBinaryHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.BinaryHeader, other.BinaryHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVersionHeader()).compareTo(other.isSetVersionHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVersionHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.VersionHeader, other.VersionHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUUIDHeader()).compareTo(other.isSetUUIDHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUUIDHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.UUIDHeader, other.UUIDHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTimestampHeader()).compareTo(other.isSetTimestampHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTimestampHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.TimestampHeader, other.TimestampHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDateTimeHeader()).compareTo(other.isSetDateTimeHeader());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDateTimeHeader()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.DateTimeHeader, other.DateTimeHeader);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetContent()).compareTo(other.isSetContent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetContent()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Content, other.Content);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Every field matched in both presence and value.
    return 0;
  }

  /**
   * Returns null for ids without a field, such as 5, as findByThriftId does.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Decoding is left to the scheme registered for the protocol's scheme class.
   */
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    // The standard scheme validates before writing; the tuple scheme does not validate and
    // dereferences ResponseVersion and Status, so both must be non-null.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Prints every field in id order, including an unset Timestamp as its stored value, and prints
    // null fields as "null". ResponseId and the ByteBuffer map values print through
    // ByteBuffer.toString, which shows position, limit and capacity rather than the bytes.
    StringBuilder sb = new StringBuilder("TMMResponse(");
    boolean first = true;

    sb.append("Timestamp:");
    sb.append(this.Timestamp);
    // first is false from here on, so every later field is preceded by ", ", giving for example
    // "TMMResponse(Timestamp:5, ResponseId:null, ...".
    first = false;
    if (!first) sb.append(", ");
    sb.append("ResponseId:");
    if (this.ResponseId == null) {
      sb.append("null");
    } else {
      sb.append(this.ResponseId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("ResponseVersion:");
    if (this.ResponseVersion == null) {
      sb.append("null");
    } else {
      sb.append(this.ResponseVersion);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Status:");
    if (this.Status == null) {
      sb.append("null");
    } else {
      sb.append(this.Status);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("StringHeader:");
    if (this.StringHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.StringHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("BooleanHeader:");
    if (this.BooleanHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.BooleanHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("IntHeader:");
    if (this.IntHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.IntHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("DoubleHeader:");
    if (this.DoubleHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.DoubleHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("BinaryHeader:");
    if (this.BinaryHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.BinaryHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("VersionHeader:");
    if (this.VersionHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.VersionHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("UUIDHeader:");
    if (this.UUIDHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.UUIDHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("TimestampHeader:");
    if (this.TimestampHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.TimestampHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("DateTimeHeader:");
    if (this.DateTimeHeader == null) {
      sb.append("null");
    } else {
      sb.append(this.DateTimeHeader);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Content:");
    if (this.Content == null) {
      sb.append("null");
    } else {
      sb.append(this.Content);
    }
    first = false;
    // Closes the parenthesis opened by the builder's initial text.
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks the three required object fields in id order and throws at the first null one. The
   * message includes the whole struct's toString. It then validates the nested version.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for required fields
    if (ResponseId == null) {
      // Thrown both before a standard write and after a standard read when the id is missing.
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'ResponseId' was not present! Struct: " + toString());
    }
    if (ResponseVersion == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'ResponseVersion' was not present! Struct: " + toString());
    }
    if (Status == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'Status' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
    if (ResponseVersion != null) {
      // Any failure inside TMMVersion's own validate is passed on to the caller unchanged.
      ResponseVersion.validate();
    }
  }

  /**
   * Writes the struct in Thrift compact encoding directly onto the object stream. readObject must
   * use the same protocol to read it back. A TException is wrapped in an IOException to fit the
   * serialization contract.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // The compact protocol reports StandardScheme, so this write runs validate and fails for a
      // struct missing required fields.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Reads back what writeObject wrote, using the same compact protocol; a TException surfaces as
   * an IOException.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // Java deserialization skips the default constructor, so the isset bits are reset here.
      __isset_bitfield = 0;
      // The standard scheme reached here rejects a stream without Timestamp or one that fails
      // validate.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Returns a new scheme object for every read or write; the scheme keeps no state between calls.
   */
  private static class TMMResponseStandardSchemeFactory implements SchemeFactory {
    public TMMResponseStandardScheme getScheme() {
      return new TMMResponseStandardScheme();
    }
  }

  /**
   * Tagged encoding: each field carries its id and wire type, ending with a stop marker, so
   * readers can skip fields they do not know.
   */
  private static class TMMResponseStandardScheme extends StandardScheme<TMMResponse> {

    /**
     * Reads fields until the stop marker, storing each recognized id into struct and skipping the
     * rest, then enforces the required fields. It does not clear struct first, so a field missing
     * from the stream keeps whatever value struct held before.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, TMMResponse struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // The stop marker written by writeFieldStop ends the loop; without it the reader would
        // keep consuming bytes.
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        // A known id with an unexpected wire type is skipped, not rejected. If that field is
        // required, the checks after the loop then fail.
        switch (schemeField.id) {
          case 1: // TIMESTAMP
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.Timestamp = iprot.readI64();
              struct.setTimestampIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // RESPONSE_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              // readBinary returns the id bytes as a buffer; the setResponseIdIsSet(true) that
              // follows has no effect, since presence is non-null.
              struct.ResponseId = iprot.readBinary();
              struct.setResponseIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // RESPONSE_VERSION
            if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
              // A new TMMVersion reads itself from the same protocol, consuming the nested struct
              // including its own stop marker.
              struct.ResponseVersion = new TMMVersion();
              struct.ResponseVersion.read(iprot);
              struct.setResponseVersionIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // STATUS
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // Converts the integer through findByValue. If that yields null, the following
              // setStatusIsSet(true) leaves Status null and the validate call after the loop
              // throws.
              struct.Status = com.drarenor.Mobile.Android.MMProtocol.TMMStatusCode.findByValue(iprot.readI32());
              struct.setStatusIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 20: // STRING_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map100 = iprot.readMapBegin();
                // Initial capacity is twice the count. For 3 entries that is 6, which HashMap
                // rounds up to a table of 8 with a resize threshold of 6, so the 3 puts never
                // trigger a resize.
                struct.StringHeader = new HashMap<String,String>(2*_map100.size);
                for (int _i103 = 0; _i103 < _map100.size; ++_i103)
                {
                  String _key101;
                  String _val102;
                  _key101 = iprot.readString();
                  _val102 = iprot.readString();
                  // A key repeated in the stream overwrites its earlier value, so the map can end
                  // up with fewer entries than the announced count.
                  struct.StringHeader.put(_key101, _val102);
                }
                // readMapEnd must follow the count-driven loop so that the protocol's nesting
                // state stays in step.
                iprot.readMapEnd();
              }
              struct.setStringHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 21: // BOOLEAN_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map104 = iprot.readMapBegin();
                struct.BooleanHeader = new HashMap<String,Boolean>(2*_map104.size);
                for (int _i107 = 0; _i107 < _map104.size; ++_i107)
                {
                  String _key105;
                  boolean _val106;
                  _key105 = iprot.readString();
                  _val106 = iprot.readBool();
                  struct.BooleanHeader.put(_key105, _val106);
                }
                iprot.readMapEnd();
              }
              struct.setBooleanHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 22: // INT_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map108 = iprot.readMapBegin();
                struct.IntHeader = new HashMap<String,Integer>(2*_map108.size);
                for (int _i111 = 0; _i111 < _map108.size; ++_i111)
                {
                  String _key109;
                  int _val110;
                  _key109 = iprot.readString();
                  _val110 = iprot.readI32();
                  struct.IntHeader.put(_key109, _val110);
                }
                iprot.readMapEnd();
              }
              struct.setIntHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 23: // DOUBLE_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map112 = iprot.readMapBegin();
                struct.DoubleHeader = new HashMap<String,Double>(2*_map112.size);
                for (int _i115 = 0; _i115 < _map112.size; ++_i115)
                {
                  String _key113;
                  double _val114;
                  _key113 = iprot.readString();
                  _val114 = iprot.readDouble();
                  struct.DoubleHeader.put(_key113, _val114);
                }
                iprot.readMapEnd();
              }
              struct.setDoubleHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 24: // BINARY_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map116 = iprot.readMapBegin();
                struct.BinaryHeader = new HashMap<String,ByteBuffer>(2*_map116.size);
                for (int _i119 = 0; _i119 < _map116.size; ++_i119)
                {
                  String _key117;
                  ByteBuffer _val118;
                  _key117 = iprot.readString();
                  // Each binary value is read as a ByteBuffer, matching the writeBinary calls in
                  // write.
                  _val118 = iprot.readBinary();
                  struct.BinaryHeader.put(_key117, _val118);
                }
                iprot.readMapEnd();
              }
              struct.setBinaryHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 25: // VERSION_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map120 = iprot.readMapBegin();
                struct.VersionHeader = new HashMap<String,TMMVersion>(2*_map120.size);
                for (int _i123 = 0; _i123 < _map120.size; ++_i123)
                {
                  String _key121;
                  TMMVersion _val122;
                  _key121 = iprot.readString();
                  _val122 = new TMMVersion();
                  // Each map value is a nested struct that reads itself from the same protocol.
                  _val122.read(iprot);
                  struct.VersionHeader.put(_key121, _val122);
                }
                iprot.readMapEnd();
              }
              struct.setVersionHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 26: // UUIDHEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map124 = iprot.readMapBegin();
                struct.UUIDHeader = new HashMap<String,ByteBuffer>(2*_map124.size);
                for (int _i127 = 0; _i127 < _map124.size; ++_i127)
                {
                  String _key125;
                  ByteBuffer _val126;
                  _key125 = iprot.readString();
                  // UUIDHeader values are read as binary, like BinaryHeader's.
                  _val126 = iprot.readBinary();
                  struct.UUIDHeader.put(_key125, _val126);
                }
                iprot.readMapEnd();
              }
              struct.setUUIDHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 27: // TIMESTAMP_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map128 = iprot.readMapBegin();
                struct.TimestampHeader = new HashMap<String,Long>(2*_map128.size);
                for (int _i131 = 0; _i131 < _map128.size; ++_i131)
                {
                  String _key129;
                  long _val130;
                  _key129 = iprot.readString();
                  // Values are read as 64-bit integers and autoboxed into the map.
                  _val130 = iprot.readI64();
                  struct.TimestampHeader.put(_key129, _val130);
                }
                iprot.readMapEnd();
              }
              struct.setTimestampHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 28: // DATE_TIME_HEADER
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map132 = iprot.readMapBegin();
                struct.DateTimeHeader = new HashMap<String,String>(2*_map132.size);
                for (int _i135 = 0; _i135 < _map132.size; ++_i135)
                {
                  String _key133;
                  String _val134;
                  _key133 = iprot.readString();
                  _val134 = iprot.readString();
                  struct.DateTimeHeader.put(_key133, _val134);
                }
                iprot.readMapEnd();
              }
              struct.setDateTimeHeaderIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 30: // CONTENT
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map136 = iprot.readMapBegin();
                struct.Content = new HashMap<String,TMMObject>(2*_map136.size);
                for (int _i139 = 0; _i139 < _map136.size; ++_i139)
                {
                  String _key137;
                  TMMObject _val138;
                  _key137 = iprot.readString();
                  _val138 = new TMMObject();
                  // Each content value is a nested TMMObject decoded by its own read.
                  _val138.read(iprot);
                  struct.Content.put(_key137, _val138);
                }
                iprot.readMapEnd();
              }
              struct.setContentIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // An unknown id is skipped by wire type, so data written with extra fields can still
            // be read.
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Closes each field, whether it was stored or skipped.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      if (!struct.isSetTimestamp()) {
        // A primitive cannot be null-checked, so the isset bit set when field 1 was read is the
        // only evidence that Timestamp arrived.
        throw new org.apache.thrift.protocol.TProtocolException("Required field 'Timestamp' was not found in serialized data! Struct: " + toString());
      }
      // Runs after the Timestamp check, so a stream lacking both Timestamp and ResponseId reports
      // the Timestamp error first.
      struct.validate();
    }

    /**
     * Writes the required fields first, then each non-null map in id order, then the stop marker.
     * validate runs before any output, so an invalid struct writes nothing.
     */
    public void write(org.apache.thrift.protocol.TProtocol oprot, TMMResponse struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Timestamp is always written, even when its isset bit is clear; an unset Timestamp goes out
      // as its stored value, 0 after clear.
      oprot.writeFieldBegin(TIMESTAMP_FIELD_DESC);
      oprot.writeI64(struct.Timestamp);
      oprot.writeFieldEnd();
      // After validate these three required fields are non-null, so their null checks always pass
      // here.
      if (struct.ResponseId != null) {
        oprot.writeFieldBegin(RESPONSE_ID_FIELD_DESC);
        oprot.writeBinary(struct.ResponseId);
        oprot.writeFieldEnd();
      }
      if (struct.ResponseVersion != null) {
        oprot.writeFieldBegin(RESPONSE_VERSION_FIELD_DESC);
        struct.ResponseVersion.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.Status != null) {
        oprot.writeFieldBegin(STATUS_FIELD_DESC);
        // Status goes on the wire as the integer from getValue; the reader maps it back with
        // findByValue.
        oprot.writeI32(struct.Status.getValue());
        oprot.writeFieldEnd();
      }
      // Only non-null maps are written; an absent map leaves no bytes at all, while an empty map
      // writes a header with count 0.
      if (struct.StringHeader != null) {
        oprot.writeFieldBegin(STRING_HEADER_FIELD_DESC);
        {
          // The map header carries the key type, the value type and the count. The entries then
          // follow in the map's own iteration order, which HashMap does not define, so equal maps
          // may produce different byte sequences.
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, struct.StringHeader.size()));
          for (Map.Entry<String, String> _iter140 : struct.StringHeader.entrySet())
          {
            oprot.writeString(_iter140.getKey());
            oprot.writeString(_iter140.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.BooleanHeader != null) {
        oprot.writeFieldBegin(BOOLEAN_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.BOOL, struct.BooleanHeader.size()));
          for (Map.Entry<String, Boolean> _iter141 : struct.BooleanHeader.entrySet())
          {
            oprot.writeString(_iter141.getKey());
            // Each Boolean is unboxed as it is written.
            oprot.writeBool(_iter141.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.IntHeader != null) {
        oprot.writeFieldBegin(INT_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.I32, struct.IntHeader.size()));
          for (Map.Entry<String, Integer> _iter142 : struct.IntHeader.entrySet())
          {
            oprot.writeString(_iter142.getKey());
            oprot.writeI32(_iter142.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.DoubleHeader != null) {
        oprot.writeFieldBegin(DOUBLE_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.DOUBLE, struct.DoubleHeader.size()));
          for (Map.Entry<String, Double> _iter143 : struct.DoubleHeader.entrySet())
          {
            oprot.writeString(_iter143.getKey());
            oprot.writeDouble(_iter143.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.BinaryHeader != null) {
        oprot.writeFieldBegin(BINARY_HEADER_FIELD_DESC);
        {
          // The header declares STRING values, while the entries are written with writeBinary; on
          // the wire binary and string share the STRING type.
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, struct.BinaryHeader.size()));
          for (Map.Entry<String, ByteBuffer> _iter144 : struct.BinaryHeader.entrySet())
          {
            oprot.writeString(_iter144.getKey());
            oprot.writeBinary(_iter144.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.VersionHeader != null) {
        oprot.writeFieldBegin(VERSION_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, struct.VersionHeader.size()));
          for (Map.Entry<String, TMMVersion> _iter145 : struct.VersionHeader.entrySet())
          {
            oprot.writeString(_iter145.getKey());
            // Each version value writes itself as a nested struct, including its own stop marker.
            _iter145.getValue().write(oprot);
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.UUIDHeader != null) {
        oprot.writeFieldBegin(UUIDHEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, struct.UUIDHeader.size()));
          for (Map.Entry<String, ByteBuffer> _iter146 : struct.UUIDHeader.entrySet())
          {
            oprot.writeString(_iter146.getKey());
            oprot.writeBinary(_iter146.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.TimestampHeader != null) {
        oprot.writeFieldBegin(TIMESTAMP_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.I64, struct.TimestampHeader.size()));
          for (Map.Entry<String, Long> _iter147 : struct.TimestampHeader.entrySet())
          {
            oprot.writeString(_iter147.getKey());
            // Each Long is unboxed as it is written.
            oprot.writeI64(_iter147.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.DateTimeHeader != null) {
        oprot.writeFieldBegin(DATE_TIME_HEADER_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, struct.DateTimeHeader.size()));
          for (Map.Entry<String, String> _iter148 : struct.DateTimeHeader.entrySet())
          {
            oprot.writeString(_iter148.getKey());
            oprot.writeString(_iter148.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.Content != null) {
        oprot.writeFieldBegin(CONTENT_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, struct.Content.size()));
          for (Map.Entry<String, TMMObject> _iter149 : struct.Content.entrySet())
          {
            oprot.writeString(_iter149.getKey());
            // Each content object writes itself through its own write.
            _iter149.getValue().write(oprot);
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      // The stop marker is what ends the reader's loop; without it the reader would run on into
      // the bytes that follow.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Returns a new tuple scheme for every read or write.
   */
  private static class TMMResponseTupleSchemeFactory implements SchemeFactory {
    public TMMResponseTupleScheme getScheme() {
      return new TMMResponseTupleScheme();
    }
  }

  /**
   * Positional encoding: no field ids or wire types are written, so the reader must consume
   * exactly the same sequence. A change to the order or count of fields on one side breaks
   * decoding on the other.
   */
  private static class TMMResponseTupleScheme extends TupleScheme<TMMResponse> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TMMResponse struct) throws org.apache.thrift.TException {
      // The cast holds because the schemes map sends only protocols that report TupleScheme here.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // The four required fields come first, in id order, with no presence markers.
      // ResponseVersion and Status are dereferenced without a null check.
      oprot.writeI64(struct.Timestamp);
      oprot.writeBinary(struct.ResponseId);
      struct.ResponseVersion.write(oprot);
      oprot.writeI32(struct.Status.getValue());
      // Bit i marks the i-th optional map in id order, from 0 for StringHeader to 9 for Content.
      // For example, if only IntHeader and Content are set, bits 2 and 9 are on.
      BitSet optionals = new BitSet();
      if (struct.isSetStringHeader()) {
        optionals.set(0);
      }
      if (struct.isSetBooleanHeader()) {
        optionals.set(1);
      }
      if (struct.isSetIntHeader()) {
        optionals.set(2);
      }
      if (struct.isSetDoubleHeader()) {
        optionals.set(3);
      }
      if (struct.isSetBinaryHeader()) {
        optionals.set(4);
      }
      if (struct.isSetVersionHeader()) {
        optionals.set(5);
      }
      if (struct.isSetUUIDHeader()) {
        optionals.set(6);
      }
      if (struct.isSetTimestampHeader()) {
        optionals.set(7);
      }
      if (struct.isSetDateTimeHeader()) {
        optionals.set(8);
      }
      if (struct.isSetContent()) {
        optionals.set(9);
      }
      // The width 10 must equal the count of optional fields and the width passed to readBitSet.
      oprot.writeBitSet(optionals, 10);
      if (struct.isSetStringHeader()) {
        {
          // Only the count is written before the entries; the key and value types are implied by
          // the position, unlike the standard scheme's map header.
          oprot.writeI32(struct.StringHeader.size());
          for (Map.Entry<String, String> _iter150 : struct.StringHeader.entrySet())
          {
            oprot.writeString(_iter150.getKey());
            oprot.writeString(_iter150.getValue());
          }
        }
      }
      if (struct.isSetBooleanHeader()) {
        {
          oprot.writeI32(struct.BooleanHeader.size());
          for (Map.Entry<String, Boolean> _iter151 : struct.BooleanHeader.entrySet())
          {
            oprot.writeString(_iter151.getKey());
            oprot.writeBool(_iter151.getValue());
          }
        }
      }
      if (struct.isSetIntHeader()) {
        {
          oprot.writeI32(struct.IntHeader.size());
          for (Map.Entry<String, Integer> _iter152 : struct.IntHeader.entrySet())
          {
            oprot.writeString(_iter152.getKey());
            oprot.writeI32(_iter152.getValue());
          }
        }
      }
      if (struct.isSetDoubleHeader()) {
        {
          oprot.writeI32(struct.DoubleHeader.size());
          for (Map.Entry<String, Double> _iter153 : struct.DoubleHeader.entrySet())
          {
            oprot.writeString(_iter153.getKey());
            oprot.writeDouble(_iter153.getValue());
          }
        }
      }
      if (struct.isSetBinaryHeader()) {
        {
          oprot.writeI32(struct.BinaryHeader.size());
          for (Map.Entry<String, ByteBuffer> _iter154 : struct.BinaryHeader.entrySet())
          {
            oprot.writeString(_iter154.getKey());
            oprot.writeBinary(_iter154.getValue());
          }
        }
      }
      if (struct.isSetVersionHeader()) {
        {
          oprot.writeI32(struct.VersionHeader.size());
          for (Map.Entry<String, TMMVersion> _iter155 : struct.VersionHeader.entrySet())
          {
            oprot.writeString(_iter155.getKey());
            // Nested version structs are written with their own write, even inside the tuple
            // encoding.
            _iter155.getValue().write(oprot);
          }
        }
      }
      if (struct.isSetUUIDHeader()) {
        {
          oprot.writeI32(struct.UUIDHeader.size());
          for (Map.Entry<String, ByteBuffer> _iter156 : struct.UUIDHeader.entrySet())
          {
            oprot.writeString(_iter156.getKey());
            oprot.writeBinary(_iter156.getValue());
          }
        }
      }
      if (struct.isSetTimestampHeader()) {
        {
          oprot.writeI32(struct.TimestampHeader.size());
          for (Map.Entry<String, Long> _iter157 : struct.TimestampHeader.entrySet())
          {
            oprot.writeString(_iter157.getKey());
            oprot.writeI64(_iter157.getValue());
          }
        }
      }
      if (struct.isSetDateTimeHeader()) {
        {
          oprot.writeI32(struct.DateTimeHeader.size());
          for (Map.Entry<String, String> _iter158 : struct.DateTimeHeader.entrySet())
          {
            oprot.writeString(_iter158.getKey());
            oprot.writeString(_iter158.getValue());
          }
        }
      }
      if (struct.isSetContent()) {
        {
          oprot.writeI32(struct.Content.size());
          for (Map.Entry<String, TMMObject> _iter159 : struct.Content.entrySet())
          {
            oprot.writeString(_iter159.getKey());
            // Content values write themselves as nested structs in the same way.
            _iter159.getValue().write(oprot);
          }
        }
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TMMResponse struct) throws org.apache.thrift.TException {
      // Mirrors write step for step: four required fields, then a 10-bit mask, then each flagged
      // map in bit order.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.Timestamp = iprot.readI64();
      // Timestamp is always part of the tuple encoding, so it is marked present unconditionally.
      struct.setTimestampIsSet(true);
      struct.ResponseId = iprot.readBinary();
      // This call is a no-op, since presence is non-null; it keeps the same shape as the standard
      // reader.
      struct.setResponseIdIsSet(true);
      struct.ResponseVersion = new TMMVersion();
      struct.ResponseVersion.read(iprot);
      struct.setResponseVersionIsSet(true);
      // Uses the same findByValue conversion as the standard reader, but nothing in this method
      // validates the result.
      struct.Status = com.drarenor.Mobile.Android.MMProtocol.TMMStatusCode.findByValue(iprot.readI32());
      struct.setStatusIsSet(true);
      // Must use the same width of 10 as writeBitSet, or the mask and the data after it would be
      // misaligned.
      BitSet incoming = iprot.readBitSet(10);
      if (incoming.get(0)) {
        {
          // Builds the TMap locally from a bare count, since the tuple encoding sends no key or
          // value type bytes; the types are fixed here.
          org.apache.thrift.protocol.TMap _map160 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          // Sized to twice the count, as in the standard reader; a count of 0 leaves an empty but
          // present map.
          struct.StringHeader = new HashMap<String,String>(2*_map160.size);
          for (int _i163 = 0; _i163 < _map160.size; ++_i163)
          {
            String _key161;
            String _val162;
            _key161 = iprot.readString();
            _val162 = iprot.readString();
            struct.StringHeader.put(_key161, _val162);
          }
        }
        struct.setStringHeaderIsSet(true);
      }
      if (incoming.get(1)) {
        {
          org.apache.thrift.protocol.TMap _map164 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.BOOL, iprot.readI32());
          struct.BooleanHeader = new HashMap<String,Boolean>(2*_map164.size);
          for (int _i167 = 0; _i167 < _map164.size; ++_i167)
          {
            String _key165;
            boolean _val166;
            _key165 = iprot.readString();
            _val166 = iprot.readBool();
            struct.BooleanHeader.put(_key165, _val166);
          }
        }
        struct.setBooleanHeaderIsSet(true);
      }
      if (incoming.get(2)) {
        {
          org.apache.thrift.protocol.TMap _map168 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.I32, iprot.readI32());
          struct.IntHeader = new HashMap<String,Integer>(2*_map168.size);
          for (int _i171 = 0; _i171 < _map168.size; ++_i171)
          {
            String _key169;
            int _val170;
            _key169 = iprot.readString();
            _val170 = iprot.readI32();
            struct.IntHeader.put(_key169, _val170);
          }
        }
        struct.setIntHeaderIsSet(true);
      }
      if (incoming.get(3)) {
        {
          org.apache.thrift.protocol.TMap _map172 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.DOUBLE, iprot.readI32());
          struct.DoubleHeader = new HashMap<String,Double>(2*_map172.size);
          for (int _i175 = 0; _i175 < _map172.size; ++_i175)
          {
            String _key173;
            double _val174;
            _key173 = iprot.readString();
            _val174 = iprot.readDouble();
            struct.DoubleHeader.put(_key173, _val174);
          }
        }
        struct.setDoubleHeaderIsSet(true);
      }
      if (incoming.get(4)) {
        {
          org.apache.thrift.protocol.TMap _map176 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.BinaryHeader = new HashMap<String,ByteBuffer>(2*_map176.size);
          for (int _i179 = 0; _i179 < _map176.size; ++_i179)
          {
            String _key177;
            ByteBuffer _val178;
            _key177 = iprot.readString();
            _val178 = iprot.readBinary();
            struct.BinaryHeader.put(_key177, _val178);
          }
        }
        struct.setBinaryHeaderIsSet(true);
      }
      if (incoming.get(5)) {
        {
          org.apache.thrift.protocol.TMap _map180 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.VersionHeader = new HashMap<String,TMMVersion>(2*_map180.size);
          for (int _i183 = 0; _i183 < _map180.size; ++_i183)
          {
            String _key181;
            TMMVersion _val182;
            _key181 = iprot.readString();
            // Each version value is read as a nested struct, matching the tuple writer.
            _val182 = new TMMVersion();
            _val182.read(iprot);
            struct.VersionHeader.put(_key181, _val182);
          }
        }
        struct.setVersionHeaderIsSet(true);
      }
      if (incoming.get(6)) {
        {
          org.apache.thrift.protocol.TMap _map184 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.UUIDHeader = new HashMap<String,ByteBuffer>(2*_map184.size);
          for (int _i187 = 0; _i187 < _map184.size; ++_i187)
          {
            String _key185;
            ByteBuffer _val186;
            _key185 = iprot.readString();
            // UUID values are read as binary buffers, as written by writeBinary.
            _val186 = iprot.readBinary();
            struct.UUIDHeader.put(_key185, _val186);
          }
        }
        struct.setUUIDHeaderIsSet(true);
      }
      if (incoming.get(7)) {
        {
          org.apache.thrift.protocol.TMap _map188 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.I64, iprot.readI32());
          struct.TimestampHeader = new HashMap<String,Long>(2*_map188.size);
          for (int _i191 = 0; _i191 < _map188.size; ++_i191)
          {
            String _key189;
            long _val190;
            _key189 = iprot.readString();
            _val190 = iprot.readI64();
            struct.TimestampHeader.put(_key189, _val190);
          }
        }
        struct.setTimestampHeaderIsSet(true);
      }
      if (incoming.get(8)) {
        {
          org.apache.thrift.protocol.TMap _map192 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.DateTimeHeader = new HashMap<String,String>(2*_map192.size);
          for (int _i195 = 0; _i195 < _map192.size; ++_i195)
          {
            String _key193;
            String _val194;
            _key193 = iprot.readString();
            _val194 = iprot.readString();
            struct.DateTimeHeader.put(_key193, _val194);
          }
        }
        struct.setDateTimeHeaderIsSet(true);
      }
      if (incoming.get(9)) {
        {
          org.apache.thrift.protocol.TMap _map196 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.Content = new HashMap<String,TMMObject>(2*_map196.size);
          for (int _i199 = 0; _i199 < _map196.size; ++_i199)
          {
            String _key197;
            TMMObject _val198;
            _key197 = iprot.readString();
            // Each content value reads itself from the same protocol.
            _val198 = new TMMObject();
            _val198.read(iprot);
            struct.Content.put(_key197, _val198);
          }
        }
        // Marks Content present; the map was already assigned above, so this call changes nothing.
        struct.setContentIsSet(true);
      }
    }
  }

}
