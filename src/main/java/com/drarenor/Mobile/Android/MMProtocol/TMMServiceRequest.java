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
public class TMMServiceRequest implements org.apache.thrift.TBase<TMMServiceRequest, TMMServiceRequest._Fields>, java.io.Serializable, Cloneable, Comparable<TMMServiceRequest> {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TMMServiceRequest");

  private static final org.apache.thrift.protocol.TField TMMSERVICE_REQUEST_VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("TMMServiceRequestVersion", org.apache.thrift.protocol.TType.STRUCT, (short)1);
  private static final org.apache.thrift.protocol.TField DEVICE_INFO_FIELD_DESC = new org.apache.thrift.protocol.TField("DeviceInfo", org.apache.thrift.protocol.TType.STRUCT, (short)2);
  private static final org.apache.thrift.protocol.TField LANGUAGE_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("LanguageType", org.apache.thrift.protocol.TType.I32, (short)3);
  private static final org.apache.thrift.protocol.TField LOGIN_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("LoginId", org.apache.thrift.protocol.TType.STRING, (short)4);
  private static final org.apache.thrift.protocol.TField COMPANY_FIELD_DESC = new org.apache.thrift.protocol.TField("Company", org.apache.thrift.protocol.TType.STRING, (short)5);
  private static final org.apache.thrift.protocol.TField PRODUCT_FIELD_DESC = new org.apache.thrift.protocol.TField("Product", org.apache.thrift.protocol.TType.STRING, (short)6);
  private static final org.apache.thrift.protocol.TField PROGRAM_FIELD_DESC = new org.apache.thrift.protocol.TField("Program", org.apache.thrift.protocol.TType.STRING, (short)7);
  private static final org.apache.thrift.protocol.TField PROCESS_FIELD_DESC = new org.apache.thrift.protocol.TField("Process", org.apache.thrift.protocol.TType.STRING, (short)8);
  private static final org.apache.thrift.protocol.TField CONTROL_COLLECTION_FIELD_DESC = new org.apache.thrift.protocol.TField("ControlCollection", org.apache.thrift.protocol.TType.MAP, (short)10);
  private static final org.apache.thrift.protocol.TField CONTROL_PROPERTIES_FIELD_DESC = new org.apache.thrift.protocol.TField("ControlProperties", org.apache.thrift.protocol.TType.MAP, (short)11);
  private static final org.apache.thrift.protocol.TField CONFIGURATIONS_FIELD_DESC = new org.apache.thrift.protocol.TField("Configurations", org.apache.thrift.protocol.TType.MAP, (short)12);
  private static final org.apache.thrift.protocol.TField PARAMETERS_FIELD_DESC = new org.apache.thrift.protocol.TField("Parameters", org.apache.thrift.protocol.TType.MAP, (short)13);
  private static final org.apache.thrift.protocol.TField DATA_COLLECTION_FIELD_DESC = new org.apache.thrift.protocol.TField("DataCollection", org.apache.thrift.protocol.TType.MAP, (short)14);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new TMMServiceRequestStandardSchemeFactory());
    schemes.put(TupleScheme.class, new TMMServiceRequestTupleSchemeFactory());
  }

  public TMMVersion TMMServiceRequestVersion;
  public TMMDeviceInfo DeviceInfo;
  /**
   * 
   * @see TMMLanguageType
   */
  public TMMLanguageType LanguageType;
  public String LoginId;
  public String Company;
  public String Product;
  public String Program;
  public String Process;
  public Map<String,TMMControl> ControlCollection;
  public Map<String,String> ControlProperties;
  public Map<String,String> Configurations;
  public Map<String,String> Parameters;
  public Map<String,TMMData> DataCollection;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    TMMSERVICE_REQUEST_VERSION((short)1, "TMMServiceRequestVersion"),
    DEVICE_INFO((short)2, "DeviceInfo"),
    /**
     * 
     * @see TMMLanguageType
     */
    LANGUAGE_TYPE((short)3, "LanguageType"),
    LOGIN_ID((short)4, "LoginId"),
    COMPANY((short)5, "Company"),
    PRODUCT((short)6, "Product"),
    PROGRAM((short)7, "Program"),
    PROCESS((short)8, "Process"),
    CONTROL_COLLECTION((short)10, "ControlCollection"),
    CONTROL_PROPERTIES((short)11, "ControlProperties"),
    CONFIGURATIONS((short)12, "Configurations"),
    PARAMETERS((short)13, "Parameters"),
    DATA_COLLECTION((short)14, "DataCollection");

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
        case 1: // TMMSERVICE_REQUEST_VERSION
          return TMMSERVICE_REQUEST_VERSION;
        case 2: // DEVICE_INFO
          return DEVICE_INFO;
        case 3: // LANGUAGE_TYPE
          return LANGUAGE_TYPE;
        case 4: // LOGIN_ID
          return LOGIN_ID;
        case 5: // COMPANY
          return COMPANY;
        case 6: // PRODUCT
          return PRODUCT;
        case 7: // PROGRAM
          return PROGRAM;
        case 8: // PROCESS
          return PROCESS;
        case 10: // CONTROL_COLLECTION
          return CONTROL_COLLECTION;
        case 11: // CONTROL_PROPERTIES
          return CONTROL_PROPERTIES;
        case 12: // CONFIGURATIONS
          return CONFIGURATIONS;
        case 13: // PARAMETERS
          return PARAMETERS;
        case 14: // DATA_COLLECTION
          return DATA_COLLECTION;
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
    tmpMap.put(_Fields.TMMSERVICE_REQUEST_VERSION, new org.apache.thrift.meta_data.FieldMetaData("TMMServiceRequestVersion", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, TMMVersion.class)));
    tmpMap.put(_Fields.DEVICE_INFO, new org.apache.thrift.meta_data.FieldMetaData("DeviceInfo", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT        , "TMMDeviceInfo")));
    tmpMap.put(_Fields.LANGUAGE_TYPE, new org.apache.thrift.meta_data.FieldMetaData("LanguageType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.ENUM        , "TMMLanguageType")));
    tmpMap.put(_Fields.LOGIN_ID, new org.apache.thrift.meta_data.FieldMetaData("LoginId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.COMPANY, new org.apache.thrift.meta_data.FieldMetaData("Company", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.PRODUCT, new org.apache.thrift.meta_data.FieldMetaData("Product", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.PROGRAM, new org.apache.thrift.meta_data.FieldMetaData("Program", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.PROCESS, new org.apache.thrift.meta_data.FieldMetaData("Process", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.CONTROL_COLLECTION, new org.apache.thrift.meta_data.FieldMetaData("ControlCollection", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT        , "TMMControl"))));
    tmpMap.put(_Fields.CONTROL_PROPERTIES, new org.apache.thrift.meta_data.FieldMetaData("ControlProperties", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING))));
    tmpMap.put(_Fields.CONFIGURATIONS, new org.apache.thrift.meta_data.FieldMetaData("Configurations", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING))));
    tmpMap.put(_Fields.PARAMETERS, new org.apache.thrift.meta_data.FieldMetaData("Parameters", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING))));
    tmpMap.put(_Fields.DATA_COLLECTION, new org.apache.thrift.meta_data.FieldMetaData("DataCollection", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.MapMetaData(org.apache.thrift.protocol.TType.MAP, 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING), 
            new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRUCT        , "TMMData"))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TMMServiceRequest.class, metaDataMap);
  }

  public TMMServiceRequest() {
  }

  public TMMServiceRequest(
    TMMVersion TMMServiceRequestVersion,
    TMMDeviceInfo DeviceInfo,
    TMMLanguageType LanguageType,
    String LoginId,
    String Company,
    String Product,
    String Program,
    String Process,
    Map<String,TMMControl> ControlCollection,
    Map<String,String> ControlProperties,
    Map<String,String> Configurations,
    Map<String,String> Parameters,
    Map<String,TMMData> DataCollection)
  {
    this();
    this.TMMServiceRequestVersion = TMMServiceRequestVersion;
    this.DeviceInfo = DeviceInfo;
    this.LanguageType = LanguageType;
    this.LoginId = LoginId;
    this.Company = Company;
    this.Product = Product;
    this.Program = Program;
    this.Process = Process;
    this.ControlCollection = ControlCollection;
    this.ControlProperties = ControlProperties;
    this.Configurations = Configurations;
    this.Parameters = Parameters;
    this.DataCollection = DataCollection;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TMMServiceRequest(TMMServiceRequest other) {
    if (other.isSetTMMServiceRequestVersion()) {
      this.TMMServiceRequestVersion = new TMMVersion(other.TMMServiceRequestVersion);
    }
    if (other.isSetDeviceInfo()) {
      this.DeviceInfo = other.DeviceInfo;
    }
    if (other.isSetLanguageType()) {
      this.LanguageType = other.LanguageType;
    }
    if (other.isSetLoginId()) {
      this.LoginId = other.LoginId;
    }
    if (other.isSetCompany()) {
      this.Company = other.Company;
    }
    if (other.isSetProduct()) {
      this.Product = other.Product;
    }
    if (other.isSetProgram()) {
      this.Program = other.Program;
    }
    if (other.isSetProcess()) {
      this.Process = other.Process;
    }
    if (other.isSetControlCollection()) {
      Map<String,TMMControl> __this__ControlCollection = new HashMap<String,TMMControl>(other.ControlCollection.size());
      for (Map.Entry<String, TMMControl> other_element : other.ControlCollection.entrySet()) {

        String other_element_key = other_element.getKey();
        TMMControl other_element_value = other_element.getValue();

        String __this__ControlCollection_copy_key = other_element_key;

        TMMControl __this__ControlCollection_copy_value = other_element_value;

        __this__ControlCollection.put(__this__ControlCollection_copy_key, __this__ControlCollection_copy_value);
      }
      this.ControlCollection = __this__ControlCollection;
    }
    if (other.isSetControlProperties()) {
      Map<String,String> __this__ControlProperties = new HashMap<String,String>(other.ControlProperties);
      this.ControlProperties = __this__ControlProperties;
    }
    if (other.isSetConfigurations()) {
      Map<String,String> __this__Configurations = new HashMap<String,String>(other.Configurations);
      this.Configurations = __this__Configurations;
    }
    if (other.isSetParameters()) {
      Map<String,String> __this__Parameters = new HashMap<String,String>(other.Parameters);
      this.Parameters = __this__Parameters;
    }
    if (other.isSetDataCollection()) {
      Map<String,TMMData> __this__DataCollection = new HashMap<String,TMMData>(other.DataCollection.size());
      for (Map.Entry<String, TMMData> other_element : other.DataCollection.entrySet()) {

        String other_element_key = other_element.getKey();
        TMMData other_element_value = other_element.getValue();

        String __this__DataCollection_copy_key = other_element_key;

        TMMData __this__DataCollection_copy_value = other_element_value;

        __this__DataCollection.put(__this__DataCollection_copy_key, __this__DataCollection_copy_value);
      }
      this.DataCollection = __this__DataCollection;
    }
  }

  public TMMServiceRequest deepCopy() {
    return new TMMServiceRequest(this);
  }

  @Override
  public void clear() {
    this.TMMServiceRequestVersion = null;
    this.DeviceInfo = null;
    this.LanguageType = null;
    this.LoginId = null;
    this.Company = null;
    this.Product = null;
    this.Program = null;
    this.Process = null;
    this.ControlCollection = null;
    this.ControlProperties = null;
    this.Configurations = null;
    this.Parameters = null;
    this.DataCollection = null;
  }

  public TMMVersion getTMMServiceRequestVersion() {
    return this.TMMServiceRequestVersion;
  }

  public TMMServiceRequest setTMMServiceRequestVersion(TMMVersion TMMServiceRequestVersion) {
    this.TMMServiceRequestVersion = TMMServiceRequestVersion;
    return this;
  }

  public void unsetTMMServiceRequestVersion() {
    this.TMMServiceRequestVersion = null;
  }

  /** Returns true if field TMMServiceRequestVersion is set (has been assigned a value) and false otherwise */
  public boolean isSetTMMServiceRequestVersion() {
    return this.TMMServiceRequestVersion != null;
  }

  public void setTMMServiceRequestVersionIsSet(boolean value) {
    if (!value) {
      this.TMMServiceRequestVersion = null;
    }
  }

  public TMMDeviceInfo getDeviceInfo() {
    return this.DeviceInfo;
  }

  public TMMServiceRequest setDeviceInfo(TMMDeviceInfo DeviceInfo) {
    this.DeviceInfo = DeviceInfo;
    return this;
  }

  public void unsetDeviceInfo() {
    this.DeviceInfo = null;
  }

  /** Returns true if field DeviceInfo is set (has been assigned a value) and false otherwise */
  public boolean isSetDeviceInfo() {
    return this.DeviceInfo != null;
  }

  public void setDeviceInfoIsSet(boolean value) {
    if (!value) {
      this.DeviceInfo = null;
    }
  }

  /**
   * 
   * @see TMMLanguageType
   */
  public TMMLanguageType getLanguageType() {
    return this.LanguageType;
  }

  /**
   * 
   * @see TMMLanguageType
   */
  public TMMServiceRequest setLanguageType(TMMLanguageType LanguageType) {
    this.LanguageType = LanguageType;
    return this;
  }

  public void unsetLanguageType() {
    this.LanguageType = null;
  }

  /** Returns true if field LanguageType is set (has been assigned a value) and false otherwise */
  public boolean isSetLanguageType() {
    return this.LanguageType != null;
  }

  public void setLanguageTypeIsSet(boolean value) {
    if (!value) {
      this.LanguageType = null;
    }
  }

  public String getLoginId() {
    return this.LoginId;
  }

  public TMMServiceRequest setLoginId(String LoginId) {
    this.LoginId = LoginId;
    return this;
  }

  public void unsetLoginId() {
    this.LoginId = null;
  }

  /** Returns true if field LoginId is set (has been assigned a value) and false otherwise */
  public boolean isSetLoginId() {
    return this.LoginId != null;
  }

  public void setLoginIdIsSet(boolean value) {
    if (!value) {
      this.LoginId = null;
    }
  }

  public String getCompany() {
    return this.Company;
  }

  public TMMServiceRequest setCompany(String Company) {
    this.Company = Company;
    return this;
  }

  public void unsetCompany() {
    this.Company = null;
  }

  /** Returns true if field Company is set (has been assigned a value) and false otherwise */
  public boolean isSetCompany() {
    return this.Company != null;
  }

  public void setCompanyIsSet(boolean value) {
    if (!value) {
      this.Company = null;
    }
  }

  public String getProduct() {
    return this.Product;
  }

  public TMMServiceRequest setProduct(String Product) {
    this.Product = Product;
    return this;
  }

  public void unsetProduct() {
    this.Product = null;
  }

  /** Returns true if field Product is set (has been assigned a value) and false otherwise */
  public boolean isSetProduct() {
    return this.Product != null;
  }

  public void setProductIsSet(boolean value) {
    if (!value) {
      this.Product = null;
    }
  }

  public String getProgram() {
    return this.Program;
  }

  public TMMServiceRequest setProgram(String Program) {
    this.Program = Program;
    return this;
  }

  public void unsetProgram() {
    this.Program = null;
  }

  /** Returns true if field Program is set (has been assigned a value) and false otherwise */
  public boolean isSetProgram() {
    return this.Program != null;
  }

  public void setProgramIsSet(boolean value) {
    if (!value) {
      this.Program = null;
    }
  }

  public String getProcess() {
    return this.Process;
  }

  public TMMServiceRequest setProcess(String Process) {
    this.Process = Process;
    return this;
  }

  public void unsetProcess() {
    this.Process = null;
  }

  /** Returns true if field Process is set (has been assigned a value) and false otherwise */
  public boolean isSetProcess() {
    return this.Process != null;
  }

  public void setProcessIsSet(boolean value) {
    if (!value) {
      this.Process = null;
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

  public TMMServiceRequest setControlCollection(Map<String,TMMControl> ControlCollection) {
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

  public int getControlPropertiesSize() {
    return (this.ControlProperties == null) ? 0 : this.ControlProperties.size();
  }

  public void putToControlProperties(String key, String val) {
    if (this.ControlProperties == null) {
      this.ControlProperties = new HashMap<String,String>();
    }
    this.ControlProperties.put(key, val);
  }

  public Map<String,String> getControlProperties() {
    return this.ControlProperties;
  }

  public TMMServiceRequest setControlProperties(Map<String,String> ControlProperties) {
    this.ControlProperties = ControlProperties;
    return this;
  }

  public void unsetControlProperties() {
    this.ControlProperties = null;
  }

  /** Returns true if field ControlProperties is set (has been assigned a value) and false otherwise */
  public boolean isSetControlProperties() {
    return this.ControlProperties != null;
  }

  public void setControlPropertiesIsSet(boolean value) {
    if (!value) {
      this.ControlProperties = null;
    }
  }

  public int getConfigurationsSize() {
    return (this.Configurations == null) ? 0 : this.Configurations.size();
  }

  public void putToConfigurations(String key, String val) {
    if (this.Configurations == null) {
      this.Configurations = new HashMap<String,String>();
    }
    this.Configurations.put(key, val);
  }

  public Map<String,String> getConfigurations() {
    return this.Configurations;
  }

  public TMMServiceRequest setConfigurations(Map<String,String> Configurations) {
    this.Configurations = Configurations;
    return this;
  }

  public void unsetConfigurations() {
    this.Configurations = null;
  }

  /** Returns true if field Configurations is set (has been assigned a value) and false otherwise */
  public boolean isSetConfigurations() {
    return this.Configurations != null;
  }

  public void setConfigurationsIsSet(boolean value) {
    if (!value) {
      this.Configurations = null;
    }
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

  public TMMServiceRequest setParameters(Map<String,String> Parameters) {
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

  public TMMServiceRequest setDataCollection(Map<String,TMMData> DataCollection) {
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

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case TMMSERVICE_REQUEST_VERSION:
      if (value == null) {
        unsetTMMServiceRequestVersion();
      } else {
        setTMMServiceRequestVersion((TMMVersion)value);
      }
      break;

    case DEVICE_INFO:
      if (value == null) {
        unsetDeviceInfo();
      } else {
        setDeviceInfo((TMMDeviceInfo)value);
      }
      break;

    case LANGUAGE_TYPE:
      if (value == null) {
        unsetLanguageType();
      } else {
        setLanguageType((TMMLanguageType)value);
      }
      break;

    case LOGIN_ID:
      if (value == null) {
        unsetLoginId();
      } else {
        setLoginId((String)value);
      }
      break;

    case COMPANY:
      if (value == null) {
        unsetCompany();
      } else {
        setCompany((String)value);
      }
      break;

    case PRODUCT:
      if (value == null) {
        unsetProduct();
      } else {
        setProduct((String)value);
      }
      break;

    case PROGRAM:
      if (value == null) {
        unsetProgram();
      } else {
        setProgram((String)value);
      }
      break;

    case PROCESS:
      if (value == null) {
        unsetProcess();
      } else {
        setProcess((String)value);
      }
      break;

    case CONTROL_COLLECTION:
      if (value == null) {
        unsetControlCollection();
      } else {
        setControlCollection((Map<String,TMMControl>)value);
      }
      break;

    case CONTROL_PROPERTIES:
      if (value == null) {
        unsetControlProperties();
      } else {
        setControlProperties((Map<String,String>)value);
      }
      break;

    case CONFIGURATIONS:
      if (value == null) {
        unsetConfigurations();
      } else {
        setConfigurations((Map<String,String>)value);
      }
      break;

    case PARAMETERS:
      if (value == null) {
        unsetParameters();
      } else {
        setParameters((Map<String,String>)value);
      }
      break;

    case DATA_COLLECTION:
      if (value == null) {
        unsetDataCollection();
      } else {
        setDataCollection((Map<String,TMMData>)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case TMMSERVICE_REQUEST_VERSION:
      return getTMMServiceRequestVersion();

    case DEVICE_INFO:
      return getDeviceInfo();

    case LANGUAGE_TYPE:
      return getLanguageType();

    case LOGIN_ID:
      return getLoginId();

    case COMPANY:
      return getCompany();

    case PRODUCT:
      return getProduct();

    case PROGRAM:
      return getProgram();

    case PROCESS:
      return getProcess();

    case CONTROL_COLLECTION:
      return getControlCollection();

    case CONTROL_PROPERTIES:
      return getControlProperties();

    case CONFIGURATIONS:
      return getConfigurations();

    case PARAMETERS:
      return getParameters();

    case DATA_COLLECTION:
      return getDataCollection();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case TMMSERVICE_REQUEST_VERSION:
      return isSetTMMServiceRequestVersion();
    case DEVICE_INFO:
      return isSetDeviceInfo();
    case LANGUAGE_TYPE:
      return isSetLanguageType();
    case LOGIN_ID:
      return isSetLoginId();
    case COMPANY:
      return isSetCompany();
    case PRODUCT:
      return isSetProduct();
    case PROGRAM:
      return isSetProgram();
    case PROCESS:
      return isSetProcess();
    case CONTROL_COLLECTION:
      return isSetControlCollection();
    case CONTROL_PROPERTIES:
      return isSetControlProperties();
    case CONFIGURATIONS:
      return isSetConfigurations();
    case PARAMETERS:
      return isSetParameters();
    case DATA_COLLECTION:
      return isSetDataCollection();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof TMMServiceRequest)
      return this.equals((TMMServiceRequest)that);
    return false;
  }

  public boolean equals(TMMServiceRequest that) {
    if (that == null)
      return false;

    boolean this_present_TMMServiceRequestVersion = true && this.isSetTMMServiceRequestVersion();
    boolean that_present_TMMServiceRequestVersion = true && that.isSetTMMServiceRequestVersion();
    if (this_present_TMMServiceRequestVersion || that_present_TMMServiceRequestVersion) {
      if (!(this_present_TMMServiceRequestVersion && that_present_TMMServiceRequestVersion))
        return false;
      if (!this.TMMServiceRequestVersion.equals(that.TMMServiceRequestVersion))
        return false;
    }

    boolean this_present_DeviceInfo = true && this.isSetDeviceInfo();
    boolean that_present_DeviceInfo = true && that.isSetDeviceInfo();
    if (this_present_DeviceInfo || that_present_DeviceInfo) {
      if (!(this_present_DeviceInfo && that_present_DeviceInfo))
        return false;
      if (!this.DeviceInfo.equals(that.DeviceInfo))
        return false;
    }

    boolean this_present_LanguageType = true && this.isSetLanguageType();
    boolean that_present_LanguageType = true && that.isSetLanguageType();
    if (this_present_LanguageType || that_present_LanguageType) {
      if (!(this_present_LanguageType && that_present_LanguageType))
        return false;
      if (!this.LanguageType.equals(that.LanguageType))
        return false;
    }

    boolean this_present_LoginId = true && this.isSetLoginId();
    boolean that_present_LoginId = true && that.isSetLoginId();
    if (this_present_LoginId || that_present_LoginId) {
      if (!(this_present_LoginId && that_present_LoginId))
        return false;
      if (!this.LoginId.equals(that.LoginId))
        return false;
    }

    boolean this_present_Company = true && this.isSetCompany();
    boolean that_present_Company = true && that.isSetCompany();
    if (this_present_Company || that_present_Company) {
      if (!(this_present_Company && that_present_Company))
        return false;
      if (!this.Company.equals(that.Company))
        return false;
    }

    boolean this_present_Product = true && this.isSetProduct();
    boolean that_present_Product = true && that.isSetProduct();
    if (this_present_Product || that_present_Product) {
      if (!(this_present_Product && that_present_Product))
        return false;
      if (!this.Product.equals(that.Product))
        return false;
    }

    boolean this_present_Program = true && this.isSetProgram();
    boolean that_present_Program = true && that.isSetProgram();
    if (this_present_Program || that_present_Program) {
      if (!(this_present_Program && that_present_Program))
        return false;
      if (!this.Program.equals(that.Program))
        return false;
    }

    boolean this_present_Process = true && this.isSetProcess();
    boolean that_present_Process = true && that.isSetProcess();
    if (this_present_Process || that_present_Process) {
      if (!(this_present_Process && that_present_Process))
        return false;
      if (!this.Process.equals(that.Process))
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

    boolean this_present_ControlProperties = true && this.isSetControlProperties();
    boolean that_present_ControlProperties = true && that.isSetControlProperties();
    if (this_present_ControlProperties || that_present_ControlProperties) {
      if (!(this_present_ControlProperties && that_present_ControlProperties))
        return false;
      if (!this.ControlProperties.equals(that.ControlProperties))
        return false;
    }

    boolean this_present_Configurations = true && this.isSetConfigurations();
    boolean that_present_Configurations = true && that.isSetConfigurations();
    if (this_present_Configurations || that_present_Configurations) {
      if (!(this_present_Configurations && that_present_Configurations))
        return false;
      if (!this.Configurations.equals(that.Configurations))
        return false;
    }

    boolean this_present_Parameters = true && this.isSetParameters();
    boolean that_present_Parameters = true && that.isSetParameters();
    if (this_present_Parameters || that_present_Parameters) {
      if (!(this_present_Parameters && that_present_Parameters))
        return false;
      if (!this.Parameters.equals(that.Parameters))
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

    return true;
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_TMMServiceRequestVersion = true && (isSetTMMServiceRequestVersion());
    list.add(present_TMMServiceRequestVersion);
    if (present_TMMServiceRequestVersion)
      list.add(TMMServiceRequestVersion);

    boolean present_DeviceInfo = true && (isSetDeviceInfo());
    list.add(present_DeviceInfo);
    if (present_DeviceInfo)
      list.add(DeviceInfo);

    boolean present_LanguageType = true && (isSetLanguageType());
    list.add(present_LanguageType);
    if (present_LanguageType)
      list.add(LanguageType.getValue());

    boolean present_LoginId = true && (isSetLoginId());
    list.add(present_LoginId);
    if (present_LoginId)
      list.add(LoginId);

    boolean present_Company = true && (isSetCompany());
    list.add(present_Company);
    if (present_Company)
      list.add(Company);

    boolean present_Product = true && (isSetProduct());
    list.add(present_Product);
    if (present_Product)
      list.add(Product);

    boolean present_Program = true && (isSetProgram());
    list.add(present_Program);
    if (present_Program)
      list.add(Program);

    boolean present_Process = true && (isSetProcess());
    list.add(present_Process);
    if (present_Process)
      list.add(Process);

    boolean present_ControlCollection = true && (isSetControlCollection());
    list.add(present_ControlCollection);
    if (present_ControlCollection)
      list.add(ControlCollection);

    boolean present_ControlProperties = true && (isSetControlProperties());
    list.add(present_ControlProperties);
    if (present_ControlProperties)
      list.add(ControlProperties);

    boolean present_Configurations = true && (isSetConfigurations());
    list.add(present_Configurations);
    if (present_Configurations)
      list.add(Configurations);

    boolean present_Parameters = true && (isSetParameters());
    list.add(present_Parameters);
    if (present_Parameters)
      list.add(Parameters);

    boolean present_DataCollection = true && (isSetDataCollection());
    list.add(present_DataCollection);
    if (present_DataCollection)
      list.add(DataCollection);

    return list.hashCode();
  }

  @Override
  public int compareTo(TMMServiceRequest other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetTMMServiceRequestVersion()).compareTo(other.isSetTMMServiceRequestVersion());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTMMServiceRequestVersion()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.TMMServiceRequestVersion, other.TMMServiceRequestVersion);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDeviceInfo()).compareTo(other.isSetDeviceInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeviceInfo()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.DeviceInfo, other.DeviceInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLanguageType()).compareTo(other.isSetLanguageType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLanguageType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.LanguageType, other.LanguageType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLoginId()).compareTo(other.isSetLoginId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLoginId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.LoginId, other.LoginId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCompany()).compareTo(other.isSetCompany());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCompany()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Company, other.Company);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProduct()).compareTo(other.isSetProduct());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProduct()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Product, other.Product);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProgram()).compareTo(other.isSetProgram());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProgram()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Program, other.Program);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProcess()).compareTo(other.isSetProcess());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProcess()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Process, other.Process);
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
    lastComparison = Boolean.valueOf(isSetControlProperties()).compareTo(other.isSetControlProperties());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetControlProperties()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ControlProperties, other.ControlProperties);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetConfigurations()).compareTo(other.isSetConfigurations());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetConfigurations()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.Configurations, other.Configurations);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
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
    StringBuilder sb = new StringBuilder("TMMServiceRequest(");
    boolean first = true;

    sb.append("TMMServiceRequestVersion:");
    if (this.TMMServiceRequestVersion == null) {
      sb.append("null");
    } else {
      sb.append(this.TMMServiceRequestVersion);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("DeviceInfo:");
    if (this.DeviceInfo == null) {
      sb.append("null");
    } else {
      sb.append(this.DeviceInfo);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("LanguageType:");
    if (this.LanguageType == null) {
      sb.append("null");
    } else {
      sb.append(this.LanguageType);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("LoginId:");
    if (this.LoginId == null) {
      sb.append("null");
    } else {
      sb.append(this.LoginId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Company:");
    if (this.Company == null) {
      sb.append("null");
    } else {
      sb.append(this.Company);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Product:");
    if (this.Product == null) {
      sb.append("null");
    } else {
      sb.append(this.Product);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Program:");
    if (this.Program == null) {
      sb.append("null");
    } else {
      sb.append(this.Program);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Process:");
    if (this.Process == null) {
      sb.append("null");
    } else {
      sb.append(this.Process);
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
    sb.append("ControlProperties:");
    if (this.ControlProperties == null) {
      sb.append("null");
    } else {
      sb.append(this.ControlProperties);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Configurations:");
    if (this.Configurations == null) {
      sb.append("null");
    } else {
      sb.append(this.Configurations);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("Parameters:");
    if (this.Parameters == null) {
      sb.append("null");
    } else {
      sb.append(this.Parameters);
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
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws org.apache.thrift.TException {
    // check for required fields
    // check for sub-struct validity
    if (TMMServiceRequestVersion != null) {
      TMMServiceRequestVersion.validate();
    }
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

  private static class TMMServiceRequestStandardSchemeFactory implements SchemeFactory {
    public TMMServiceRequestStandardScheme getScheme() {
      return new TMMServiceRequestStandardScheme();
    }
  }

  private static class TMMServiceRequestStandardScheme extends StandardScheme<TMMServiceRequest> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, TMMServiceRequest struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // TMMSERVICE_REQUEST_VERSION
            if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
              struct.TMMServiceRequestVersion = new TMMVersion();
              struct.TMMServiceRequestVersion.read(iprot);
              struct.setTMMServiceRequestVersionIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // DEVICE_INFO
            if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
              struct.DeviceInfo = new TMMDeviceInfo();
              struct.DeviceInfo.read(iprot);
              struct.setDeviceInfoIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // LANGUAGE_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.LanguageType = com.drarenor.Mobile.Android.MMProtocol.TMMLanguageType.findByValue(iprot.readI32());
              struct.setLanguageTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // LOGIN_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.LoginId = iprot.readString();
              struct.setLoginIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // COMPANY
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.Company = iprot.readString();
              struct.setCompanyIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // PRODUCT
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.Product = iprot.readString();
              struct.setProductIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // PROGRAM
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.Program = iprot.readString();
              struct.setProgramIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // PROCESS
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.Process = iprot.readString();
              struct.setProcessIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // CONTROL_COLLECTION
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map210 = iprot.readMapBegin();
                struct.ControlCollection = new HashMap<String,TMMControl>(2*_map210.size);
                for (int _i213 = 0; _i213 < _map210.size; ++_i213)
                {
                  String _key211;
                  TMMControl _val212;
                  _key211 = iprot.readString();
                  _val212 = new TMMControl();
                  _val212.read(iprot);
                  struct.ControlCollection.put(_key211, _val212);
                }
                iprot.readMapEnd();
              }
              struct.setControlCollectionIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // CONTROL_PROPERTIES
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map214 = iprot.readMapBegin();
                struct.ControlProperties = new HashMap<String,String>(2*_map214.size);
                for (int _i217 = 0; _i217 < _map214.size; ++_i217)
                {
                  String _key215;
                  String _val216;
                  _key215 = iprot.readString();
                  _val216 = iprot.readString();
                  struct.ControlProperties.put(_key215, _val216);
                }
                iprot.readMapEnd();
              }
              struct.setControlPropertiesIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // CONFIGURATIONS
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map218 = iprot.readMapBegin();
                struct.Configurations = new HashMap<String,String>(2*_map218.size);
                for (int _i221 = 0; _i221 < _map218.size; ++_i221)
                {
                  String _key219;
                  String _val220;
                  _key219 = iprot.readString();
                  _val220 = iprot.readString();
                  struct.Configurations.put(_key219, _val220);
                }
                iprot.readMapEnd();
              }
              struct.setConfigurationsIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // PARAMETERS
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map222 = iprot.readMapBegin();
                struct.Parameters = new HashMap<String,String>(2*_map222.size);
                for (int _i225 = 0; _i225 < _map222.size; ++_i225)
                {
                  String _key223;
                  String _val224;
                  _key223 = iprot.readString();
                  _val224 = iprot.readString();
                  struct.Parameters.put(_key223, _val224);
                }
                iprot.readMapEnd();
              }
              struct.setParametersIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // DATA_COLLECTION
            if (schemeField.type == org.apache.thrift.protocol.TType.MAP) {
              {
                org.apache.thrift.protocol.TMap _map226 = iprot.readMapBegin();
                struct.DataCollection = new HashMap<String,TMMData>(2*_map226.size);
                for (int _i229 = 0; _i229 < _map226.size; ++_i229)
                {
                  String _key227;
                  TMMData _val228;
                  _key227 = iprot.readString();
                  _val228 = new TMMData();
                  _val228.read(iprot);
                  struct.DataCollection.put(_key227, _val228);
                }
                iprot.readMapEnd();
              }
              struct.setDataCollectionIsSet(true);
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

    public void write(org.apache.thrift.protocol.TProtocol oprot, TMMServiceRequest struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.TMMServiceRequestVersion != null) {
        oprot.writeFieldBegin(TMMSERVICE_REQUEST_VERSION_FIELD_DESC);
        struct.TMMServiceRequestVersion.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.DeviceInfo != null) {
        oprot.writeFieldBegin(DEVICE_INFO_FIELD_DESC);
        struct.DeviceInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.LanguageType != null) {
        oprot.writeFieldBegin(LANGUAGE_TYPE_FIELD_DESC);
        oprot.writeI32(struct.LanguageType.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.LoginId != null) {
        oprot.writeFieldBegin(LOGIN_ID_FIELD_DESC);
        oprot.writeString(struct.LoginId);
        oprot.writeFieldEnd();
      }
      if (struct.Company != null) {
        oprot.writeFieldBegin(COMPANY_FIELD_DESC);
        oprot.writeString(struct.Company);
        oprot.writeFieldEnd();
      }
      if (struct.Product != null) {
        oprot.writeFieldBegin(PRODUCT_FIELD_DESC);
        oprot.writeString(struct.Product);
        oprot.writeFieldEnd();
      }
      if (struct.Program != null) {
        oprot.writeFieldBegin(PROGRAM_FIELD_DESC);
        oprot.writeString(struct.Program);
        oprot.writeFieldEnd();
      }
      if (struct.Process != null) {
        oprot.writeFieldBegin(PROCESS_FIELD_DESC);
        oprot.writeString(struct.Process);
        oprot.writeFieldEnd();
      }
      if (struct.ControlCollection != null) {
        oprot.writeFieldBegin(CONTROL_COLLECTION_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, struct.ControlCollection.size()));
          for (Map.Entry<String, TMMControl> _iter230 : struct.ControlCollection.entrySet())
          {
            oprot.writeString(_iter230.getKey());
            _iter230.getValue().write(oprot);
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.ControlProperties != null) {
        oprot.writeFieldBegin(CONTROL_PROPERTIES_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, struct.ControlProperties.size()));
          for (Map.Entry<String, String> _iter231 : struct.ControlProperties.entrySet())
          {
            oprot.writeString(_iter231.getKey());
            oprot.writeString(_iter231.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.Configurations != null) {
        oprot.writeFieldBegin(CONFIGURATIONS_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, struct.Configurations.size()));
          for (Map.Entry<String, String> _iter232 : struct.Configurations.entrySet())
          {
            oprot.writeString(_iter232.getKey());
            oprot.writeString(_iter232.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.Parameters != null) {
        oprot.writeFieldBegin(PARAMETERS_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, struct.Parameters.size()));
          for (Map.Entry<String, String> _iter233 : struct.Parameters.entrySet())
          {
            oprot.writeString(_iter233.getKey());
            oprot.writeString(_iter233.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.DataCollection != null) {
        oprot.writeFieldBegin(DATA_COLLECTION_FIELD_DESC);
        {
          oprot.writeMapBegin(new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, struct.DataCollection.size()));
          for (Map.Entry<String, TMMData> _iter234 : struct.DataCollection.entrySet())
          {
            oprot.writeString(_iter234.getKey());
            _iter234.getValue().write(oprot);
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TMMServiceRequestTupleSchemeFactory implements SchemeFactory {
    public TMMServiceRequestTupleScheme getScheme() {
      return new TMMServiceRequestTupleScheme();
    }
  }

  private static class TMMServiceRequestTupleScheme extends TupleScheme<TMMServiceRequest> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TMMServiceRequest struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      BitSet optionals = new BitSet();
      if (struct.isSetTMMServiceRequestVersion()) {
        optionals.set(0);
      }
      if (struct.isSetDeviceInfo()) {
        optionals.set(1);
      }
      if (struct.isSetLanguageType()) {
        optionals.set(2);
      }
      if (struct.isSetLoginId()) {
        optionals.set(3);
      }
      if (struct.isSetCompany()) {
        optionals.set(4);
      }
      if (struct.isSetProduct()) {
        optionals.set(5);
      }
      if (struct.isSetProgram()) {
        optionals.set(6);
      }
      if (struct.isSetProcess()) {
        optionals.set(7);
      }
      if (struct.isSetControlCollection()) {
        optionals.set(8);
      }
      if (struct.isSetControlProperties()) {
        optionals.set(9);
      }
      if (struct.isSetConfigurations()) {
        optionals.set(10);
      }
      if (struct.isSetParameters()) {
        optionals.set(11);
      }
      if (struct.isSetDataCollection()) {
        optionals.set(12);
      }
      oprot.writeBitSet(optionals, 13);
      if (struct.isSetTMMServiceRequestVersion()) {
        struct.TMMServiceRequestVersion.write(oprot);
      }
      if (struct.isSetDeviceInfo()) {
        struct.DeviceInfo.write(oprot);
      }
      if (struct.isSetLanguageType()) {
        oprot.writeI32(struct.LanguageType.getValue());
      }
      if (struct.isSetLoginId()) {
        oprot.writeString(struct.LoginId);
      }
      if (struct.isSetCompany()) {
        oprot.writeString(struct.Company);
      }
      if (struct.isSetProduct()) {
        oprot.writeString(struct.Product);
      }
      if (struct.isSetProgram()) {
        oprot.writeString(struct.Program);
      }
      if (struct.isSetProcess()) {
        oprot.writeString(struct.Process);
      }
      if (struct.isSetControlCollection()) {
        {
          oprot.writeI32(struct.ControlCollection.size());
          for (Map.Entry<String, TMMControl> _iter235 : struct.ControlCollection.entrySet())
          {
            oprot.writeString(_iter235.getKey());
            _iter235.getValue().write(oprot);
          }
        }
      }
      if (struct.isSetControlProperties()) {
        {
          oprot.writeI32(struct.ControlProperties.size());
          for (Map.Entry<String, String> _iter236 : struct.ControlProperties.entrySet())
          {
            oprot.writeString(_iter236.getKey());
            oprot.writeString(_iter236.getValue());
          }
        }
      }
      if (struct.isSetConfigurations()) {
        {
          oprot.writeI32(struct.Configurations.size());
          for (Map.Entry<String, String> _iter237 : struct.Configurations.entrySet())
          {
            oprot.writeString(_iter237.getKey());
            oprot.writeString(_iter237.getValue());
          }
        }
      }
      if (struct.isSetParameters()) {
        {
          oprot.writeI32(struct.Parameters.size());
          for (Map.Entry<String, String> _iter238 : struct.Parameters.entrySet())
          {
            oprot.writeString(_iter238.getKey());
            oprot.writeString(_iter238.getValue());
          }
        }
      }
      if (struct.isSetDataCollection()) {
        {
          oprot.writeI32(struct.DataCollection.size());
          for (Map.Entry<String, TMMData> _iter239 : struct.DataCollection.entrySet())
          {
            oprot.writeString(_iter239.getKey());
            _iter239.getValue().write(oprot);
          }
        }
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TMMServiceRequest struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(13);
      if (incoming.get(0)) {
        struct.TMMServiceRequestVersion = new TMMVersion();
        struct.TMMServiceRequestVersion.read(iprot);
        struct.setTMMServiceRequestVersionIsSet(true);
      }
      if (incoming.get(1)) {
        struct.DeviceInfo = new TMMDeviceInfo();
        struct.DeviceInfo.read(iprot);
        struct.setDeviceInfoIsSet(true);
      }
      if (incoming.get(2)) {
        struct.LanguageType = com.drarenor.Mobile.Android.MMProtocol.TMMLanguageType.findByValue(iprot.readI32());
        struct.setLanguageTypeIsSet(true);
      }
      if (incoming.get(3)) {
        struct.LoginId = iprot.readString();
        struct.setLoginIdIsSet(true);
      }
      if (incoming.get(4)) {
        struct.Company = iprot.readString();
        struct.setCompanyIsSet(true);
      }
      if (incoming.get(5)) {
        struct.Product = iprot.readString();
        struct.setProductIsSet(true);
      }
      if (incoming.get(6)) {
        struct.Program = iprot.readString();
        struct.setProgramIsSet(true);
      }
      if (incoming.get(7)) {
        struct.Process = iprot.readString();
        struct.setProcessIsSet(true);
      }
      if (incoming.get(8)) {
        {
          org.apache.thrift.protocol.TMap _map240 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.ControlCollection = new HashMap<String,TMMControl>(2*_map240.size);
          for (int _i243 = 0; _i243 < _map240.size; ++_i243)
          {
            String _key241;
            TMMControl _val242;
            _key241 = iprot.readString();
            _val242 = new TMMControl();
            _val242.read(iprot);
            struct.ControlCollection.put(_key241, _val242);
          }
        }
        struct.setControlCollectionIsSet(true);
      }
      if (incoming.get(9)) {
        {
          org.apache.thrift.protocol.TMap _map244 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.ControlProperties = new HashMap<String,String>(2*_map244.size);
          for (int _i247 = 0; _i247 < _map244.size; ++_i247)
          {
            String _key245;
            String _val246;
            _key245 = iprot.readString();
            _val246 = iprot.readString();
            struct.ControlProperties.put(_key245, _val246);
          }
        }
        struct.setControlPropertiesIsSet(true);
      }
      if (incoming.get(10)) {
        {
          org.apache.thrift.protocol.TMap _map248 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.Configurations = new HashMap<String,String>(2*_map248.size);
          for (int _i251 = 0; _i251 < _map248.size; ++_i251)
          {
            String _key249;
            String _val250;
            _key249 = iprot.readString();
            _val250 = iprot.readString();
            struct.Configurations.put(_key249, _val250);
          }
        }
        struct.setConfigurationsIsSet(true);
      }
      if (incoming.get(11)) {
        {
          org.apache.thrift.protocol.TMap _map252 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.Parameters = new HashMap<String,String>(2*_map252.size);
          for (int _i255 = 0; _i255 < _map252.size; ++_i255)
          {
            String _key253;
            String _val254;
            _key253 = iprot.readString();
            _val254 = iprot.readString();
            struct.Parameters.put(_key253, _val254);
          }
        }
        struct.setParametersIsSet(true);
      }
      if (incoming.get(12)) {
        {
          org.apache.thrift.protocol.TMap _map256 = new org.apache.thrift.protocol.TMap(org.apache.thrift.protocol.TType.STRING, org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.DataCollection = new HashMap<String,TMMData>(2*_map256.size);
          for (int _i259 = 0; _i259 < _map256.size; ++_i259)
          {
            String _key257;
            TMMData _val258;
            _key257 = iprot.readString();
            _val258 = new TMMData();
            _val258.read(iprot);
            struct.DataCollection.put(_key257, _val258);
          }
        }
        struct.setDataCollectionIsSet(true);
      }
    }
  }

}

