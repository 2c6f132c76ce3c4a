// Wire contract of the Thrift transport (POST .../mm.host, compact protocol), for the 20 types
// of com.drarenor.Mobile.Android.MMProtocol. The order of definitions follows the generated
// classes: a type used before its definition shows in their meta data by name only.
// TMMRequest.DateTimeHeader carries i64 values, as its callers put them; TMMResponse's carries
// UTCDateTime text.

namespace java com.drarenor.Mobile.Android.MMProtocol

typedef binary UUID
typedef i64 Timestamp
typedef string UTCDateTime

struct TMMVersion {
  1: i32 Major,
  2: i32 Minor,
  3: i32 Build,
  4: i32 Revision
}

struct TMMRequest {
  1: required Timestamp Timestamp,
  2: required UUID RequestId,
  3: required TMMVersion RequestVersion,
  20: map<string, string> StringHeader,
  21: map<string, bool> BooleanHeader,
  22: map<string, i32> IntHeader,
  23: map<string, double> DoubleHeader,
  24: map<string, binary> BinaryHeader,
  25: map<string, TMMVersion> VersionHeader,
  26: map<string, UUID> UUIDHeader,
  27: map<string, Timestamp> TimestampHeader,
  28: map<string, i64> DateTimeHeader,
  30: map<string, TMMObject> Content
}

struct TMMResponse {
  1: required Timestamp Timestamp,
  2: required UUID ResponseId,
  3: required TMMVersion ResponseVersion,
  4: required TMMStatusCode Status,
  20: map<string, string> StringHeader,
  21: map<string, bool> BooleanHeader,
  22: map<string, i32> IntHeader,
  23: map<string, double> DoubleHeader,
  24: map<string, binary> BinaryHeader,
  25: map<string, TMMVersion> VersionHeader,
  26: map<string, UUID> UUIDHeader,
  27: map<string, Timestamp> TimestampHeader,
  28: map<string, UTCDateTime> DateTimeHeader,
  30: map<string, TMMObject> Content
}

enum TMMStatusCode {
  OK = 0,
  Error = 1
}

struct TMMObject {
  1: TMMContentType ContentType,
  2: binary BinaryContent,
  3: string StringContent
}

struct TMMContentType {
  1: string Type,
  2: map<string, string> Parameters
}

struct TMMException {
  1: string Message
}

struct TMMServiceRequest {
  1: TMMVersion TMMServiceRequestVersion,
  2: TMMDeviceInfo DeviceInfo,
  3: TMMLanguageType LanguageType,
  4: string LoginId,
  5: string Company,
  6: string Product,
  7: string Program,
  8: string Process,
  10: map<string, TMMControl> ControlCollection,
  11: map<string, string> ControlProperties,
  12: map<string, string> Configurations,
  13: map<string, string> Parameters,
  14: map<string, TMMData> DataCollection
}

struct TMMServiceResponse {
  1: i32 Timeout,
  2: map<string, string> UIProperties,
  3: string Message,
  4: bool Result,
  5: string Status,
  10: map<string, TMMData> DataCollection,
  11: map<string, TMMControl> ControlCollection,
  12: list<string> ProductSqlCommand,
  13: list<TMMPadViewCommand> PadViewCommand,
  14: list<TMMDataMask> PersonalDataMask
}

struct TMMDeviceInfo {
  1: UUID DeviceId,
  2: TMMDeviceType Type,
  3: TMMVersion Version,
  4: string DeviceOS
}

enum TMMDeviceType {
  Unknow = 0,
  AndroidPhone = 1,
  AndroidPad = 2
}

enum TMMLanguageType {
  zhTW = 1,
  enUS = 2,
  zhCN = 3
}

struct TMMData {
  1: list<TMMDataColumn> Columns,
  2: list<TMMDataRow> Rows,
  3: string DataSource,
  4: string Name,
  10: i32 TotalRowCount = -2147483648,
  11: i32 TotalColumnCount = -2147483648,
  12: i32 CurrentPage = -2147483648,
  13: i32 TotalPageCount = -2147483648,
  14: i32 PageRowCount = -2147483648,
  90: map<string, TMMCategory> CategoryCollection
}

struct TMMDataRow {
  1: i32 RowIndex,
  2: list<TMMDataCell> RowCells
}

struct TMMControl {
  1: required string ControlId,
  2: string ControlType,
  3: string DisplayContent,
  4: string HiddenContent,
  10: map<string, TMMData> DataCollection,
  90: map<string, TMMCategory> CategoryCollection
}

struct TMMDataColumn {
  1: string ColumnId,
  2: i32 ColumnIndex,
  3: string ColumnName,
  4: bool Visible
}

struct TMMDataCell {
  1: i32 ColumnIndex,
  2: string DisplayContent
}

struct TMMCategory {
  1: map<string, string> Parameters
}

struct TMMPadViewCommand {
  1: string Type,
  2: map<string, string> Parameters
}

struct TMMDataMask {
  1: string ControlId,
  2: string ControlType,
  3: list<TMMDataMaskItem> ValueMask,
  4: list<TMMDataMaskItem> ColumnMask
}

struct TMMDataMaskItem {
  1: string ColumnId,
  2: string MaskId
}
