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
public class TMMServiceResponse implements org.apache.thrift.TBase<TMMServiceResponse, TMMServiceResponse._Fields>, java.io.Serializable, Cloneable, Comparable<TMMServiceResponse> {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TMMServiceResponse");

  private static final org.apache.thrift.protocol.TField TIMEOUT_FIELD_DESC = new org.apache.thrift.protocol.TField("Timeout", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField UIPROPERTIES_FIELD_DESC = new org.apache.thrift.protocol.TField("UIProperties", org.apache.thrift.protocol.TType.MAP, (short)2);
  private static final org.apache.thrift.protocol.TField MESSAGE_FIELD_DESC = new org.apache.thrift.protocol.TField("Message", org.apache.thrift.protocol.TType.STRING, (short)3);
  private static final org.apache.thrift.protocol.TField RESULT_FIELD_DESC = new org.apache.thrift.protocol.TField("Result", org.apache.thrift.protocol.TType.BOOL, (short)4);
  private static final org.apache.thrift.protocol.TField STATUS_FIELD_DESC = new org.apache.thrift.protocol.TField("Status", org.apache.thrift.protocol.TType.STRING, (short)5);
  private static final org.apache.thrift.protocol.TField DATA_COLLECTION_FIELD_DESC = new org.apache.thrift.protocol.TField("DataCollection", org.apache.thrift.protocol.TType.MAP, (short)10);
  private static final org.apache.thrift.protocol.TField CONTROL_COLLECTION_FIELD_DESC = new org.apache.thrift.protocol.TField("ControlCollection", org.apache.thrift.protocol.TType.MAP, (short)11);
  private static final org.apache.thrift.protocol.TField PRODUCT_SQL_COMMAND_FIELD_DESC = new org.apache.thrift.protocol.TField("ProductSqlCommand", org.apache.thrift.protocol.TType.LIST, (short)12);
  private static final org.apache.thrift.protocol.TField PAD_VIEW_COMMAND_FIELD_DESC = new org.apache.thrift.protocol.TField("PadViewCommand", org.apache.thrift.protocol.TType.LIST, (short)13);
  private static final org.apache.thrift.protocol.TField PERSONAL_DATA_MASK_FIELD_DESC = new org.apache.thrift.protocol.TField("PersonalDataMask", org.apache.thrift.protocol.TType.LIST, (short)14);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMServiceResponseStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMServiceResponseTupleSchemeFactory());
  }

  public int Timeout;
  public Map<String,String> UIProperties;
  public String Message;
  public boolean Result;
  public String Status;
  public Map<String,TMMData> DataCollection;
  public Map<String,TMMControl> ControlCollection;
  public List<String> ProductSqlCommand;
  public List<TMMPadViewCommand> PadViewCommand;
  public List<TMMDataMask> PersonalDataMask;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    TIMEOUT((short)1, "Timeout"),
    UIPROPERTIES((short)2, "UIProperties"),
    MESSAGE((short)3, "Message"),
    RESULT((short)4, "Result"),
    STATUS((short)5, "Status"),
    DATA_COLLECTION((short)10, "DataCollection"),
    CONTROL_COLLECTION((short)11, "ControlCollection"),
    PRODUCT_SQL_COMMAND((short)12, "ProductSqlCommand"),
    PAD_VIEW_COMMAND((short)13, "PadViewCommand"),
    PERSONAL_DATA_MASK((short)14, "PersonalDataMask");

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
        case 1: // TIMEOUT
          return TIMEOUT;
        case 2: // UIPROPERTIES
          return UIPROPERTIES;
        case 3: // MESSAGE
          return MESSAGE;
        case 4: // RESULT
          return RESULT;
        case 5: // STATUS
          return STATUS;
        case 10: // DATA_COLLECTION
          return DATA_COLLECTION;
        case 11: // CONTROL_COLLECTION
          return CONTROL_COLLECTION;
        case 12: // PRODUCT_SQL_COMMAND
          return PRODUCT_SQL_COMMAND;
        case 13: // PAD_VIEW_COMMAND
          return PAD_VIEW_COMMAND;
        case 14: // PERSONAL_DATA_MASK
          return PERSONAL_DATA_MASK;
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
  private static final int __TIMEOUT_ISSET_ID = 0;
  private static final int __RESULT_ISSET_ID = 1;
  private byte __isset_bitfield = 0;
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.TIMEOUT, new org.apache.thrift.meta_data.FieldMetaData("Timeout", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.UIPROPERTIES, new org.apache.thrift.meta_data.FieldMetaData("UIProperties", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING))));
    tmpMap.put(_Fields.MESSAGE, new org.apache.thrift.meta_data.FieldMetaData("Message", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.RESULT, new org.apache.thrift.meta_data.FieldMetaData("Result", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL)));
    tmpMap.put(_Fields.STATUS, new org.apache.thrift.meta_data.FieldMetaData("Status", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.DATA_COLLECTION, new org.apache.thrift.meta_data.FieldMetaData("DataCollection", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT        , "TMMData"))));
    tmpMap.put(_Fields.CONTROL_COLLECTION, new org.apache.thrift.meta_data.FieldMetaData("ControlCollection", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT        , "TMMControl"))));
    tmpMap.put(_Fields.PRODUCT_SQL_COMMAND, new org.apache.thrift.meta_data.FieldMetaData("ProductSqlCommand", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING))));
    tmpMap.put(_Fields.PAD_VIEW_COMMAND, new org.apache.thrift.meta_data.FieldMetaData("PadViewCommand", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT        , "TMMPadViewCommand"))));
    tmpMap.put(_Fields.PERSONAL_DATA_MASK, new org.apache.thrift.meta_data.FieldMetaData("PersonalDataMask", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT        , "TMMDataMask"))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TMMServiceResponse.class, metaDataMap);
  }

  public TMMServiceResponse() {
  }

  public TMMServiceResponse(
    int Timeout,
    Map<String,String> UIProperties,
    String Message,
    boolean Result,
    String Status,
    Map<String,TMMData> DataCollection,
    Map<String,TMMControl> ControlCollection,
    List<String> ProductSqlCommand,
    List<TMMPadViewCommand> PadViewCommand,
    List<TMMDataMask> PersonalDataMask)
  {
    this();
    this.Timeout = Timeout;
    setTimeoutIsSet(true);
    this.UIProperties = UIProperties;
    this.Message = Message;
    this.Result = Result;
    setResultIsSet(true);
    this.Status = Status;
    this.DataCollection = DataCollection;
    this.ControlCollection = ControlCollection;
    this.ProductSqlCommand = ProductSqlCommand;
    this.PadViewCommand = PadViewCommand;
    this.PersonalDataMask = PersonalDataMask;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TMMServiceResponse(TMMServiceResponse other) {
    __isset_bitfield = other.__isset_bitfield;
    this.Timeout = other.Timeout;
    if (other.isSetUIProperties()) {
      Map<String,String> __this__UIProperties = new HashMap<String,String>(other.UIProperties);
      this.UIProperties = __this__UIProperties;
    }
    if (other.isSetMessage()) {
      this.Message = other.Message;
    }
    this.Result = other.Result;
    if (other.isSetStatus()) {
      this.Status = other.Status;
    }
    if (other.isSetDataCollection()) {
      Map<String,TMMData> __this__DataCollection = new HashMap<String,TMMData>(other.DataCollection.size());
      for (Map.Entry<String, TMMData> other_element : other.DataCollection.entrySet()) {

        String other_element_key = other_element.getKey();
        TMMData other_element_value = other_element.getValue();

        String __this__DataCollection_copy_key = other_element_key;

        TMMData __this__DataCollection_copy_value = other_element_value.deepCopy();

        __this__DataCollection.put(__this__DataCollection_copy_key, __this__DataCollection_copy_value);
      }
      this.DataCollection = __this__DataCollection;
    }
    if (other.isSetControlCollection()) {
      Map<String,TMMControl> __this__ControlCollection = new HashMap<String,TMMControl>(other.ControlCollection.size());
      for (Map.Entry<String, TMMControl> other_element : other.ControlCollection.entrySet()) {

        String other_element_key = other_element.getKey();
        TMMControl other_element_value = other_element.getValue();

        String __this__ControlCollection_copy_key = other_element_key;

        TMMControl __this__ControlCollection_copy_value = other_element_value.deepCopy();

        __this__ControlCollection.put(__this__ControlCollection_copy_key, __this__ControlCollection_copy_value);
      }
      this.ControlCollection = __this__ControlCollection;
    }
    if (other.isSetProductSqlCommand()) {
      List<String> __this__ProductSqlCommand = new ArrayList<String>(other.ProductSqlCommand);
      this.ProductSqlCommand = __this__ProductSqlCommand;
    }
    if (other.isSetPadViewCommand()) {
      List<TMMPadViewCommand> __this__PadViewCommand = new ArrayList<TMMPadViewCommand>(other.PadViewCommand.size());
      for (TMMPadViewCommand other_element : other.PadViewCommand) {
        __this__PadViewCommand.add(other_element.deepCopy());
      }
      this.PadViewCommand = __this__PadViewCommand;
    }
    if (other.isSetPersonalDataMask()) {
      List<TMMDataMask> __this__PersonalDataMask = new ArrayList<TMMDataMask>(other.PersonalDataMask.size());
      for (TMMDataMask other_element : other.PersonalDataMask) {
        __this__PersonalDataMask.add(other_element.deepCopy());
      }
      this.PersonalDataMask = __this__PersonalDataMask;
    }
  }

  public TMMServiceResponse deepCopy() {
    return new TMMServiceResponse(this);
  }

  @Override
  public void clear() {
    setTimeoutIsSet(false);
    this.Timeout = 0;
    this.UIProperties = null;
    this.Message = null;
    setResultIsSet(false);
    this.Result = false;
    this.Status = null;
    this.DataCollection = null;
    this.ControlCollection = null;
    this.ProductSqlCommand = null;
    this.PadViewCommand = null;
    this.PersonalDataMask = null;
  }

  public int getTimeout() {
    return this.Timeout;
  }

  public TMMServiceResponse setTimeout(int Timeout) {
    this.Timeout = Timeout;
    setTimeoutIsSet(true);
    return this;
  }

  public void unsetTimeout() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __TIMEOUT_ISSET_ID);
  }

  /** Returns true if field Timeout is set (has been assigned a value) and false otherwise */
  public boolean isSetTimeout() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __TIMEOUT_ISSET_ID);
  }

  public void setTimeoutIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __TIMEOUT_ISSET_ID, value);
  }

  public int getUIPropertiesSize() {
    return (this.UIProperties == null) ? 0 : this.UIProperties.size();
  }

  public void putToUIProperties(String key, String val) {
    if (this.UIProperties == null) {
      this.UIProperties = new HashMap<String,String>();
    }
    this.UIProperties.put(key, val);
  }

  public Map<String,String> getUIProperties() {
    return this.UIProperties;
  }

  public TMMServiceResponse setUIProperties(Map<String,String> UIProperties) {
    this.UIProperties = UIProperties;
    return this;
  }

  public void unsetUIProperties() {
    this.UIProperties = null;
  }

  /** Returns true if field UIProperties is set (has been assigned a value) and false otherwise */
  public boolean isSetUIProperties() {
    return this.UIProperties != null;
  }

  public void setUIPropertiesIsSet(boolean value) {
    if (!value) {
      this.UIProperties = null;
    }
  }

  public String getMessage() {
    return this.Message;
  }

  public TMMServiceResponse setMessage(String Message) {
    this.Message = Message;
    return this;
  }

  public void unsetMessage() {
    this.Message = null;
  }

  /** Returns true if field Message is set (has been assigned a value) and false otherwise */
  public boolean isSetMessage() {
    return this.Message != null;
  }

  public void setMessageIsSet(boolean value) {
    if (!value) {
      this.Message = null;
    }
  }

  public boolean isResult() {
    return this.Result;
  }

  public TMMServiceResponse setResult(boolean Result) {
    this.Result = Result;
    setResultIsSet(true);
    return this;
  }

  public void unsetResult() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __RESULT_ISSET_ID);
  }

  /** Returns true if field Result is set (has been assigned a value) and false otherwise */
  public boolean isSetResult() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __RESULT_ISSET_ID);
  }

  public void setResultIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __RESULT_ISSET_ID, value);
  }

  public String getStatus() {
    return this.Status;
  }

  public TMMServiceResponse setStatus(String Status) {
    this.Status = Status;
    return this;
  }

  public void unsetStatus() {
    this.Status = null;
  }

  /** Returns true if field Status is set (has been assigned a value) and false otherwise */
  public boolean isSetStatus() {
    return this.Status != null;
  }

  public void setStatusIsSet(boolean value) {
    if (!value) {
      this.Status = null;
    }
  }

  public int getDataCollectionSize() {
    return (this.DataCollection == null) ? 0 : this.DataCollection.size();
  }

  public void putToDataCollection(String key, TMMData val) {
    if (this.DataCollection == null) {
      this.DataCollection = new HashMap<String,TMMData>();
    }
    this.DataCollection.put(key, val);
  }

  public Map<String,TMMData> getDataCollection() {
    return this.DataCollection;
  }

  public TMMServiceResponse setDataCollection(Map<String,TMMData> DataCollection) {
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

  public int getControlCollectionSize() {
    return (this.ControlCollection == null) ? 0 : this.ControlCollection.size();
  }

  public void putToControlCollection(String key, TMMControl val) {
    if (this.ControlCollection == null) {
      this.ControlCollection = new HashMap<String,TMMControl>();
    }
    this.ControlCollection.put(key, val);
  }

  public Map<String,TMMControl> getControlCollection() {
    return this.ControlCollection;
  }

  public TMMServiceResponse setControlCollection(Map<String,TMMControl> ControlCollection) {
    this.ControlCollection = ControlCollection;
    return this;
  }

  public void unsetControlCollection() {
    this.ControlCollection = null;
  }

  /** Returns true if field ControlCollection is set (has been assigned a value) and false otherwise */
  public boolean isSetControlCollection() {
    return this.ControlCollection != null;
  }

  public void setControlCollectionIsSet(boolean value) {
    if (!value) {
      this.ControlCollection = null;
    }
  }

  public int getProductSqlCommandSize() {
    return (this.ProductSqlCommand == null) ? 0 : this.ProductSqlCommand.size();
  }

  public java.util.Iterator<String> getProductSqlCommandIterator() {
    return (this.ProductSqlCommand == null) ? null : this.ProductSqlCommand.iterator();
  }

  public void addToProductSqlCommand(String elem) {
    if (this.ProductSqlCommand == null) {
      this.ProductSqlCommand = new ArrayList<String>();
    }
    this.ProductSqlCommand.add(elem);
  }

  public List<String> getProductSqlCommand() {
    return this.ProductSqlCommand;
  }

  public TMMServiceResponse setProductSqlCommand(List<String> ProductSqlCommand) {
    this.ProductSqlCommand = ProductSqlCommand;
    return this;
  }

  public void unsetProductSqlCommand() {
    this.ProductSqlCommand = null;
  }

  /** Returns true if field ProductSqlCommand is set (has been assigned a value) and false otherwise */
  public boolean isSetProductSqlCommand() {
    return this.ProductSqlCommand != null;
  }

  public void setProductSqlCommandIsSet(boolean value) {
    if (!value) {
      this.ProductSqlCommand = null;
    }
  }

  public int getPadViewCommandSize() {
    return (this.PadViewCommand == null) ? 0 : this.PadViewCommand.size();
  }

  public java.util.Iterator<TMMPadViewCommand> getPadViewCommandIterator() {
    return (this.PadViewCommand == null) ? null : this.PadViewCommand.iterator();
  }

  public void addToPadViewCommand(TMMPadViewCommand elem) {
    if (this.PadViewCommand == null) {
      this.PadViewCommand = new ArrayList<TMMPadViewCommand>();
    }
    this.PadViewCommand.add(elem);
  }

  public List<TMMPadViewCommand> getPadViewCommand() {
    return this.PadViewCommand;
  }

  public TMMServiceResponse setPadViewCommand(List<TMMPadViewCommand> PadViewCommand) {
    this.PadViewCommand = PadViewCommand;
    return this;
  }

  public void unsetPadViewCommand() {
    this.PadViewCommand = null;
  }

  /** Returns true if field PadViewCommand is set (has been assigned a value) and false otherwise */
  public boolean isSetPadViewCommand() {
    return this.PadViewCommand != null;
  }

  public void setPadViewCommandIsSet(boolean value) {
    if (!value) {
      this.PadViewCommand = null;
    }
  }

  public int getPersonalDataMaskSize() {
    return (this.PersonalDataMask == null) ? 0 : this.PersonalDataMask.size();
  }

  public java.util.Iterator<TMMDataMask> getPersonalDataMaskIterator() {
    return (this.PersonalDataMask == null) ? null : this.PersonalDataMask.iterator();
  }

  public void addToPersonalDataMask(TMMDataMask elem) {
    if (this.PersonalDataMask == null) {
      this.PersonalDataMask = new ArrayList<TMMDataMask>();
    }
    this.PersonalDataMask.add(elem);
  }

  public List<TMMDataMask> getPersonalDataMask() {
    return this.PersonalDataMask;
  }

  public TMMServiceResponse setPersonalDataMask(List<TMMDataMask> PersonalDataMask) {
    this.PersonalDataMask = PersonalDataMask;
    return this;
  }

  public void unsetPersonalDataMask() {
    this.PersonalDataMask = null;
  }

  /** Returns true if field PersonalDataMask is set (has been assigned a value) and false otherwise */
  public boolean isSetPersonalDataMask() {
    return this.PersonalDataMask != null;
  }

  public void setPersonalDataMaskIsSet(boolean value) {
    if (!value) {
      this.PersonalDataMask = null;
    }
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case TIMEOUT:
      if (value == null) {
        unsetTimeout();
      } else {
        setTimeout((Integer)value);
      }
      break;

    case UIPROPERTIES:
      if (value == null) {
        unsetUIProperties();
      } else {
        setUIProperties((Map<String,String>)value);
      }
      break;

    case MESSAGE:
      if (value == null) {
        unsetMessage();
      } else {
        setMessage((String)value);
      }
      break;

    case RESULT:
      if (value == null) {
        unsetResult();
      } else {
        setResult((Boolean)value);
      }
      break;

    case STATUS:
      if (value == null) {
        unsetStatus();
      } else {
        setStatus((String)value);
      }
      break;

    case DATA_COLLECTION:
      if (value == null) {
        unsetDataCollection();
      } else {
        setDataCollection((Map<String,TMMData>)value);
      }
      break;

    case CONTROL_COLLECTION:
      if (value == null) {
        unsetControlCollection();
      } else {
        setControlCollection((Map<String,TMMControl>)value);
      }
      break;

    case PRODUCT_SQL_COMMAND:
      if (value == null) {
        unsetProductSqlCommand();
      } else {
        setProductSqlCommand((List<String>)value);
      }
      break;

    case PAD_VIEW_COMMAND:
      if (value == null) {
        unsetPadViewCommand();
      } else {
        setPadViewCommand((List<TMMPadViewCommand>)value);
      }
      break;

    case PERSONAL_DATA_MASK:
      if (value == null) {
        unsetPersonalDataMask();
      } else {
        setPersonalDataMask((List<TMMDataMask>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case TIMEOUT:
      return getTimeout();

    case UIPROPERTIES:
      return getUIProperties();

    case MESSAGE:
      return getMessage();

    case RESULT:
      return isResult();

    case STATUS:
      return getStatus();

    case DATA_COLLECTION:
      return getDataCollection();

    case CONTROL_COLLECTION:
      return getControlCollection();

    case PRODUCT_SQL_COMMAND:
      return getProductSqlCommand();

    case PAD_VIEW_COMMAND:
      return getPadViewCommand();

    case PERSONAL_DATA_MASK:
      return getPersonalDataMask();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case TIMEOUT:
      return isSetTimeout();
    case UIPROPERTIES:
      return isSetUIProperties();
    case MESSAGE:
      return isSetMessage();
    case RESULT:
      return isSetResult();
    case STATUS:
      return isSetStatus();
    case DATA_COLLECTION:
      return isSetDataCollection();
    case CONTROL_COLLECTION:
      return isSetControlCollection();
    case PRODUCT_SQL_COMMAND:
      return isSetProductSqlCommand();
    case PAD_VIEW_COMMAND:
      return isSetPadViewCommand();
    case PERSONAL_DATA_MASK:
      return isSetPersonalDataMask();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TMMServiceResponse)
      return this.equals((TMMServiceResponse)that);
    return false;
  }

  public boolean equals(TMMServiceResponse that) {
    if (that == null)
      return false;

    boolean this_present_Timeout = true;
    boolean that_present_Timeout = true;
    if (this_present_Timeout || that_present_Timeout) {
      if (!(this_present_Timeout && that_present_Timeout))
        return false;
      if (this.Timeout != that.Timeout)
        return false;
    }

    boolean this_present_UIProperties = true && this.isSetUIProperties();
    boolean that_present_UIProperties = true && that.isSetUIProperties();
    if (this_present_UIProperties || that_present_UIProperties) {
      if (!(this_present_UIProperties && that_present_UIProperties))
        return false;
      if (!this.UIProperties.equals(that.UIProperties))
        return false;
    }

    boolean this_present_Message = true && this.isSetMessage();
    boolean that_present_Message = true && that.isSetMessage();
    if (this_present_Message || that_present_Message) {
      if (!(this_present_Message && that_present_Message))
        return false;
      if (!this.Message.equals(that.Message))
        return false;
    }

    boolean this_present_Result = true;
    boolean that_present_Result = true;
    if (this_present_Result || that_present_Result) {
      if (!(this_present_Result && that_present_Result))
        return false;
      if (this.Result != that.Result)
        return false;
    }

    boolean this_present_Status = true && this.isSetStatus();
    boolean that_present_Status = true && that.isSetStatus();
    if (this_present_Status || that_present_Status) {
      if (!(this_present_Status && that_present_Status))
        return false;
      if (!this.Status.equals(that.Status))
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

    boolean this_present_ControlCollection = true && this.isSetControlCollection();
    boolean that_present_ControlCollection = true && that.isSetControlCollection();
    if (this_present_ControlCollection || that_present_ControlCollection) {
      if (!(this_present_ControlCollection && that_present_ControlCollection))
        return false;
      if (!this.ControlCollection.equals(that.ControlCollection))
        return false;
    }

    boolean this_present_ProductSqlCommand = true && this.isSetProductSqlCommand();
    boolean that_present_ProductSqlCommand = true && that.isSetProductSqlCommand();
    if (this_present_ProductSqlCommand || that_present_ProductSqlCommand) {
      if (!(this_present_ProductSqlCommand && that_present_ProductSqlCommand))
        return false;
      if (!this.ProductSqlCommand.equals(that.ProductSqlCommand))
        return false;
    }

    boolean this_present_PadViewCommand = true && this.isSetPadViewCommand();
    boolean that_present_PadViewCommand = true && that.isSetPadViewCommand();
    if (this_present_PadViewCommand || that_present_PadViewCommand) {
      if (!(this_present_PadViewCommand && that_present_PadViewCommand))
        return false;
      if (!this.PadViewCommand.equals(that.PadViewCommand))
        return false;
    }

    boolean this_present_PersonalDataMask = true && this.isSetPersonalDataMask();
    boolean that_present_PersonalDataMask = true && that.isSetPersonalDataMask();
    if (this_present_PersonalDataMask || that_present_PersonalDataMask) {
      if (!(this_present_PersonalDataMask && that_present_PersonalDataMask))
        return false;
      if (!this.PersonalDataMask.equals(that.PersonalDataMask))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_Timeout = true;
    list.add(present_Timeout);
    if (present_Timeout)
      list.add(Timeout);

    boolean present_UIProperties = true && (isSetUIProperties());
    list.add(present_UIProperties);
    if (present_UIProperties)
      list.add(UIProperties);

    boolean present_Message = true && (isSetMessage());
    list.add(present_Message);
    if (present_Message)
      list.add(Message);

    boolean present_Result = true;
    list.add(present_Result);
    if (present_Result)
      list.add(Result);

    boolean present_Status = true && (isSetStatus());
    list.add(present_Status);
    if (present_Status)
      list.add(Status);

    boolean present_DataCollection = true && (isSetDataCollection());
    list.add(present_DataCollection);
    if (present_DataCollection)
      list.add(DataCollection);

    boolean present_ControlCollection = true && (isSetControlCollection());
    list.add(present_ControlCollection);
    if (present_ControlCollection)
      list.add(ControlCollection);

    boolean present_ProductSqlCommand = true && (isSetProductSqlCommand());
    list.add(present_ProductSqlCommand);
    if (present_ProductSqlCommand)
      list.add(ProductSqlCommand);

    boolean present_PadViewCommand = true && (isSetPadViewCommand());
    list.add(present_PadViewCommand);
    if (present_PadViewCommand)
      list.add(PadViewCommand);

    boolean present_PersonalDataMask = true && (isSetPersonalDataMask());
    list.add(present_PersonalDataMask);
    if (present_PersonalDataMask)
      list.add(PersonalDataMask);

    return list.hashCode();
  }

  @Override
  public int compareTo(TMMServiceResponse other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetTimeout()).compareTo(other.isSetTimeout());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTimeout()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Timeout, other.Timeout);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUIProperties()).compareTo(other.isSetUIProperties());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUIProperties()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.UIProperties, other.UIProperties);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMessage()).compareTo(other.isSetMessage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMessage()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Message, other.Message);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetResult()).compareTo(other.isSetResult());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResult()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Result, other.Result);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStatus()).compareTo(other.isSetStatus());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStatus()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Status, other.Status);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDataCollection()).compareTo(other.isSetDataCollection());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDataCollection()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.DataCollection, other.DataCollection);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetControlCollection()).compareTo(other.isSetControlCollection());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetControlCollection()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ControlCollection, other.ControlCollection);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProductSqlCommand()).compareTo(other.isSetProductSqlCommand());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProductSqlCommand()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ProductSqlCommand, other.ProductSqlCommand);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPadViewCommand()).compareTo(other.isSetPadViewCommand());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPadViewCommand()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.PadViewCommand, other.PadViewCommand);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPersonalDataMask()).compareTo(other.isSetPersonalDataMask());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPersonalDataMask()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.PersonalDataMask, other.PersonalDataMask);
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
    StringBuilder sb = new StringBuilder("TMMServiceResponse(");
    boolean first = true;

    sb.append("Timeout:");
    sb.append(this.Timeout);
    first = false;
    if (!first) sb.append(", ");
    sb.append("UIProperties:");
    if (this.UIProperties == null) {
      sb.append("null");
    } else {
      sb.append(this.UIProperties);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Message:");
    if (this.Message == null) {
      sb.append("null");
    } else {
      sb.append(this.Message);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Result:");
    sb.append(this.Result);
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
    sb.append("DataCollection:");
    if (this.DataCollection == null) {
      sb.append("null");
    } else {
      sb.append(this.DataCollection);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("ControlCollection:");
    if (this.ControlCollection == null) {
      sb.append("null");
    } else {
      sb.append(this.ControlCollection);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("ProductSqlCommand:");
    if (this.ProductSqlCommand == null) {
      sb.append("null");
    } else {
      sb.append(this.ProductSqlCommand);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("PadViewCommand:");
    if (this.PadViewCommand == null) {
      sb.append("null");
    } else {
      sb.append(this.PadViewCommand);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("PersonalDataMask:");
    if (this.PersonalDataMask == null) {
      sb.append("null");
    } else {
      sb.append(this.PersonalDataMask);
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

  private static class TMMServiceResponseStandardSchemeFactory implements SchemeFactory {
    public TMMServiceResponseStandardScheme getScheme() {
      return new TMMServiceResponseStandardScheme();
    }
  }

  private static class TMMServiceResponseStandardScheme extends StandardScheme<TMMServiceResponse> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, TMMServiceResponse struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // TIMEOUT
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.Timeout = iprot.readI32();
              struct.setTimeoutIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // UIPROPERTIES
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map260 = iprot.readMapBegin();
                struct.UIProperties = new HashMap<String,String>(2*_map260.size);
                for (int _i263 = 0; _i263 < _map260.size; ++_i263)
                {
                  String _key261;
                  String _val262;
                  _key261 = iprot.readString();
                  _val262 = iprot.readString();
                  struct.UIProperties.put(_key261, _val262);
                }
                iprot.readMapEnd();
              }
              struct.setUIPropertiesIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // MESSAGE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.Message = iprot.readString();
              struct.setMessageIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // RESULT
            if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
              struct.Result = iprot.readBool();
              struct.setResultIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // STATUS
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.Status = iprot.readString();
              struct.setStatusIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // DATA_COLLECTION
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map264 = iprot.readMapBegin();
                struct.DataCollection = new HashMap<String,TMMData>(2*_map264.size);
                for (int _i267 = 0; _i267 < _map264.size; ++_i267)
                {
                  String _key265;
                  TMMData _val266;
                  _key265 = iprot.readString();
                  _val266 = new TMMData();
                  _val266.read(iprot);
                  struct.DataCollection.put(_key265, _val266);
                }
                iprot.readMapEnd();
              }
              struct.setDataCollectionIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // CONTROL_COLLECTION
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map268 = iprot.readMapBegin();
                struct.ControlCollection = new HashMap<String,TMMControl>(2*_map268.size);
                for (int _i271 = 0; _i271 < _map268.size; ++_i271)
                {
                  String _key269;
                  TMMControl _val270;
                  _key269 = iprot.readString();
                  _val270 = new TMMControl();
                  _val270.read(iprot);
                  struct.ControlCollection.put(_key269, _val270);
                }
                iprot.readMapEnd();
              }
              struct.setControlCollectionIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // PRODUCT_SQL_COMMAND
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list272 = iprot.readListBegin();
                struct.ProductSqlCommand = new ArrayList<String>(_list272.size);
                for (int _i274 = 0; _i274 < _list272.size; ++_i274)
                {
                  String _elem273;
                  _elem273 = iprot.readString();
                  struct.ProductSqlCommand.add(_elem273);
                }
                iprot.readListEnd();
              }
              struct.setProductSqlCommandIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // PAD_VIEW_COMMAND
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list275 = iprot.readListBegin();
                struct.PadViewCommand = new ArrayList<TMMPadViewCommand>(_list275.size);
                for (int _i277 = 0; _i277 < _list275.size; ++_i277)
                {
                  TMMPadViewCommand _elem276;
                  _elem276 = new TMMPadViewCommand();
                  _elem276.read(iprot);
                  struct.PadViewCommand.add(_elem276);
                }
                iprot.readListEnd();
              }
              struct.setPadViewCommandIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // PERSONAL_DATA_MASK
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list278 = iprot.readListBegin();
                struct.PersonalDataMask = new ArrayList<TMMDataMask>(_list278.size);
                for (int _i280 = 0; _i280 < _list278.size; ++_i280)
                {
                  TMMDataMask _elem279;
                  _elem279 = new TMMDataMask();
                  _elem279.read(iprot);
                  struct.PersonalDataMask.add(_elem279);
                }
                iprot.readListEnd();
              }
              struct.setPersonalDataMaskIsSet(true);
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

    public void write(org.apache.thrift.protocol.TProtocol oprot, TMMServiceResponse struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(TIMEOUT_FIELD_DESC);
      oprot.writeI32(struct.Timeout);
      oprot.writeFieldEnd();
      if (struct.UIProperties != null) {
        oprot.writeFieldBegin(UIPROPERTIES_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, struct.UIProperties.size()));
          for (Map.Entry<String, String> _iter281 : struct.UIProperties.entrySet())
          {
            oprot.writeString(_iter281.getKey());
            oprot.writeString(_iter281.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.Message != null) {
        oprot.writeFieldBegin(MESSAGE_FIELD_DESC);
        oprot.writeString(struct.Message);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(RESULT_FIELD_DESC);
      oprot.writeBool(struct.Result);
      oprot.writeFieldEnd();
      if (struct.Status != null) {
        oprot.writeFieldBegin(STATUS_FIELD_DESC);
        oprot.writeString(struct.Status);
        oprot.writeFieldEnd();
      }
      if (struct.DataCollection != null) {
        oprot.writeFieldBegin(DATA_COLLECTION_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, struct.DataCollection.size()));
          for (Map.Entry<String, TMMData> _iter282 : struct.DataCollection.entrySet())
          {
            oprot.writeString(_iter282.getKey());
            _iter282.getValue().write(oprot);
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.ControlCollection != null) {
        oprot.writeFieldBegin(CONTROL_COLLECTION_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, struct.ControlCollection.size()));
          for (Map.Entry<String, TMMControl> _iter283 : struct.ControlCollection.entrySet())
          {
            oprot.writeString(_iter283.getKey());
            _iter283.getValue().write(oprot);
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.ProductSqlCommand != null) {
        oprot.writeFieldBegin(PRODUCT_SQL_COMMAND_FIELD_DESC);
        {
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, struct.ProductSqlCommand.size()));
          for (String _iter284 : struct.ProductSqlCommand)
          {
            oprot.writeString(_iter284);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.PadViewCommand != null) {
        oprot.writeFieldBegin(PAD_VIEW_COMMAND_FIELD_DESC);
        {
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.PadViewCommand.size()));
          for (TMMPadViewCommand _iter285 : struct.PadViewCommand)
          {
            _iter285.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.PersonalDataMask != null) {
        oprot.writeFieldBegin(PERSONAL_DATA_MASK_FIELD_DESC);
        {
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.PersonalDataMask.size()));
          for (TMMDataMask _iter286 : struct.PersonalDataMask)
          {
            _iter286.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMServiceResponseTupleSchemeFactory implements SchemeFactory {
    public TMMServiceResponseTupleScheme getScheme() {
      return new TMMServiceResponseTupleScheme();
    }
  }

  private static class TMMServiceResponseTupleScheme extends TupleScheme<TMMServiceResponse> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TMMServiceResponse struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetTimeout()) {
        optionals.set(0);
      }
      if (struct.isSetUIProperties()) {
        optionals.set(1);
      }
      if (struct.isSetMessage()) {
        optionals.set(2);
      }
      if (struct.isSetResult()) {
        optionals.set(3);
      }
      if (struct.isSetStatus()) {
        optionals.set(4);
      }
      if (struct.isSetDataCollection()) {
        optionals.set(5);
      }
      if (struct.isSetControlCollection()) {
        optionals.set(6);
      }
      if (struct.isSetProductSqlCommand()) {
        optionals.set(7);
      }
      if (struct.isSetPadViewCommand()) {
        optionals.set(8);
      }
      if (struct.isSetPersonalDataMask()) {
        optionals.set(9);
      }
      oprot.writeBitSet(optionals, 10);
      if (struct.isSetTimeout()) {
        oprot.writeI32(struct.Timeout);
      }
      if (struct.isSetUIProperties()) {
        {
          oprot.writeI32(struct.UIProperties.size());
          for (Map.Entry<String, String> _iter287 : struct.UIProperties.entrySet())
          {
            oprot.writeString(_iter287.getKey());
            oprot.writeString(_iter287.getValue());
          }
        }
      }
      if (struct.isSetMessage()) {
        oprot.writeString(struct.Message);
      }
      if (struct.isSetResult()) {
        oprot.writeBool(struct.Result);
      }
      if (struct.isSetStatus()) {
        oprot.writeString(struct.Status);
      }
      if (struct.isSetDataCollection()) {
        {
          oprot.writeI32(struct.DataCollection.size());
          for (Map.Entry<String, TMMData> _iter288 : struct.DataCollection.entrySet())
          {
            oprot.writeString(_iter288.getKey());
            _iter288.getValue().write(oprot);
          }
        }
      }
      if (struct.isSetControlCollection()) {
        {
          oprot.writeI32(struct.ControlCollection.size());
          for (Map.Entry<String, TMMControl> _iter289 : struct.ControlCollection.entrySet())
          {
            oprot.writeString(_iter289.getKey());
            _iter289.getValue().write(oprot);
          }
        }
      }
      if (struct.isSetProductSqlCommand()) {
        {
          oprot.writeI32(struct.ProductSqlCommand.size());
          for (String _iter290 : struct.ProductSqlCommand)
          {
            oprot.writeString(_iter290);
          }
        }
      }
      if (struct.isSetPadViewCommand()) {
        {
          oprot.writeI32(struct.PadViewCommand.size());
          for (TMMPadViewCommand _iter291 : struct.PadViewCommand)
          {
            _iter291.write(oprot);
          }
        }
      }
      if (struct.isSetPersonalDataMask()) {
        {
          oprot.writeI32(struct.PersonalDataMask.size());
          for (TMMDataMask _iter292 : struct.PersonalDataMask)
          {
            _iter292.write(oprot);
          }
        }
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TMMServiceResponse struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(10);
      if (incoming.get(0)) {
        struct.Timeout = iprot.readI32();
        struct.setTimeoutIsSet(true);
      }
      if (incoming.get(1)) {
        {
          org.apache.thrift.protocol.TMap _map293 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.UIProperties = new HashMap<String,String>(2*_map293.size);
          for (int _i296 = 0; _i296 < _map293.size; ++_i296)
          {
            String _key294;
            String _val295;
            _key294 = iprot.readString();
            _val295 = iprot.readString();
            struct.UIProperties.put(_key294, _val295);
          }
        }
        struct.setUIPropertiesIsSet(true);
      }
      if (incoming.get(2)) {
        struct.Message = iprot.readString();
        struct.setMessageIsSet(true);
      }
      if (incoming.get(3)) {
        struct.Result = iprot.readBool();
        struct.setResultIsSet(true);
      }
      if (incoming.get(4)) {
        struct.Status = iprot.readString();
        struct.setStatusIsSet(true);
      }
      if (incoming.get(5)) {
        {
          org.apache.thrift.protocol.TMap _map297 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.DataCollection = new HashMap<String,TMMData>(2*_map297.size);
          for (int _i300 = 0; _i300 < _map297.size; ++_i300)
          {
            String _key298;
            TMMData _val299;
            _key298 = iprot.readString();
            _val299 = new TMMData();
            _val299.read(iprot);
            struct.DataCollection.put(_key298, _val299);
          }
        }
        struct.setDataCollectionIsSet(true);
      }
      if (incoming.get(6)) {
        {
          org.apache.thrift.protocol.TMap _map301 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.ControlCollection = new HashMap<String,TMMControl>(2*_map301.size);
          for (int _i304 = 0; _i304 < _map301.size; ++_i304)
          {
            String _key302;
            TMMControl _val303;
            _key302 = iprot.readString();
            _val303 = new TMMControl();
            _val303.read(iprot);
            struct.ControlCollection.put(_key302, _val303);
          }
        }
        struct.setControlCollectionIsSet(true);
      }
      if (incoming.get(7)) {
        {
          org.apache.thrift.protocol.TList _list305 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.ProductSqlCommand = new ArrayList<String>(_list305.size);
          for (int _i307 = 0; _i307 < _list305.size; ++_i307)
          {
            String _elem306;
            _elem306 = iprot.readString();
            struct.ProductSqlCommand.add(_elem306);
          }
        }
        struct.setProductSqlCommandIsSet(true);
      }
      if (incoming.get(8)) {
        {
          org.apache.thrift.protocol.TList _list308 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.PadViewCommand = new ArrayList<TMMPadViewCommand>(_list308.size);
          for (int _i310 = 0; _i310 < _list308.size; ++_i310)
          {
            TMMPadViewCommand _elem309;
            _elem309 = new TMMPadViewCommand();
            _elem309.read(iprot);
            struct.PadViewCommand.add(_elem309);
          }
        }
        struct.setPadViewCommandIsSet(true);
      }
      if (incoming.get(9)) {
        {
          org.apache.thrift.protocol.TList _list311 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.PersonalDataMask = new ArrayList<TMMDataMask>(_list311.size);
          for (int _i313 = 0; _i313 < _list311.size; ++_i313)
          {
            TMMDataMask _elem312;
            _elem312 = new TMMDataMask();
            _elem312.read(iprot);
            struct.PersonalDataMask.add(_elem312);
          }
        }
        struct.setPersonalDataMaskIsSet(true);
      }
    }
  }

}

