-- Stand-in server's tables (the platform's system / user / resource services and the outside systems it
-- stands in for), in the services' database. Loaded at start; CREATE TABLE IF NOT EXISTS.

CREATE TABLE IF NOT EXISTS blade_user (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(12) DEFAULT '000000',
  code VARCHAR(64),
  user_type INT DEFAULT 1,
  account VARCHAR(64),
  password VARCHAR(100),
  name VARCHAR(64),
  real_name VARCHAR(64),
  avatar VARCHAR(1000),
  email VARCHAR(64),
  phone VARCHAR(64),
  birthday DATETIME,
  sex INT,
  role_id VARCHAR(1000),
  dept_id VARCHAR(1000),
  post_id VARCHAR(1000),
  create_user BIGINT,
  create_dept BIGINT,
  create_time DATETIME,
  update_user BIGINT,
  update_time DATETIME,
  status INT DEFAULT 1,
  is_deleted INT DEFAULT 0,
  KEY idx_blade_user_account (tenant_id, account)
);

CREATE TABLE IF NOT EXISTS blade_dept (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(12) DEFAULT '000000',
  parent_id BIGINT DEFAULT 0,
  ancestors VARCHAR(2000),
  dept_category INT,
  dept_name VARCHAR(100),
  full_name VARCHAR(200),
  dept_code VARCHAR(64),
  short_name VARCHAR(100),
  sfqy VARCHAR(8),
  classes VARCHAR(64),
  principal VARCHAR(64),
  principal_phone VARCHAR(64),
  intro VARCHAR(1000),
  sort INT,
  remark VARCHAR(255),
  create_user BIGINT,
  create_time DATETIME,
  is_deleted INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS blade_role (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(12) DEFAULT '000000',
  parent_id BIGINT DEFAULT 0,
  role_name VARCHAR(255),
  sort INT,
  role_alias VARCHAR(255),
  is_deleted INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS blade_menu (
  id BIGINT NOT NULL PRIMARY KEY,
  parent_id BIGINT DEFAULT 0,
  code VARCHAR(255),
  name VARCHAR(255),
  alias VARCHAR(255),
  path VARCHAR(255),
  source VARCHAR(255),
  sort INT,
  category INT,
  action INT,
  is_open INT,
  remark VARCHAR(255),
  is_deleted INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS blade_role_menu (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  menu_id BIGINT,
  role_id BIGINT
);

CREATE TABLE IF NOT EXISTS blade_scope_data (
  id BIGINT NOT NULL PRIMARY KEY,
  menu_id BIGINT,
  resource_code VARCHAR(255),
  scope_name VARCHAR(255),
  scope_field VARCHAR(255),
  scope_class VARCHAR(500),
  scope_column VARCHAR(255),
  scope_type INT,
  scope_value VARCHAR(2000),
  remark VARCHAR(255),
  create_user BIGINT,
  create_time DATETIME,
  update_user BIGINT,
  update_time DATETIME,
  status INT DEFAULT 1,
  is_deleted INT DEFAULT 0
);

-- scope_category 1: data scope
CREATE TABLE IF NOT EXISTS blade_role_scope (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  scope_category INT DEFAULT 1,
  scope_id BIGINT,
  role_id BIGINT
);

CREATE TABLE IF NOT EXISTS blade_dict (
  id BIGINT NOT NULL PRIMARY KEY,
  parent_id BIGINT DEFAULT 0,
  code VARCHAR(255),
  dict_key VARCHAR(255),
  dict_value VARCHAR(255),
  sort INT,
  remark VARCHAR(255),
  is_sealed INT DEFAULT 0,
  is_deleted INT DEFAULT 0,
  KEY idx_blade_dict_code (code)
);

CREATE TABLE IF NOT EXISTS blade_dict_biz (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(12) DEFAULT '000000',
  parent_id BIGINT DEFAULT 0,
  code VARCHAR(255),
  dict_key VARCHAR(255),
  dict_value VARCHAR(255),
  sort INT,
  remark VARCHAR(255),
  is_sealed INT DEFAULT 0,
  is_deleted INT DEFAULT 0,
  KEY idx_blade_dict_biz_code (code)
);

CREATE TABLE IF NOT EXISTS blade_param (
  id BIGINT NOT NULL PRIMARY KEY,
  param_name VARCHAR(255),
  param_key VARCHAR(255),
  param_value VARCHAR(2000),
  remark VARCHAR(255),
  create_user BIGINT,
  create_time DATETIME,
  update_user BIGINT,
  update_time DATETIME,
  status INT DEFAULT 1,
  is_deleted INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS blade_oss (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id VARCHAR(12) DEFAULT '000000',
  category INT,
  oss_code VARCHAR(32),
  endpoint VARCHAR(255),
  access_key VARCHAR(255),
  secret_key VARCHAR(255),
  bucket_name VARCHAR(255),
  app_id VARCHAR(255),
  region VARCHAR(255),
  remark VARCHAR(255),
  create_user BIGINT,
  create_time DATETIME,
  update_user BIGINT,
  update_time DATETIME,
  status INT DEFAULT 1,
  is_deleted INT DEFAULT 0
);

-- the resource service's uploaded-file records, read and written in-process by the base-data service
CREATE TABLE IF NOT EXISTS blade_record (
  id BIGINT NOT NULL PRIMARY KEY,
  file_link VARCHAR(1000),
  file_md5 VARCHAR(64),
  file_name VARCHAR(500),
  original_name VARCHAR(500)
);

-- messages given to the third-party message service
CREATE TABLE IF NOT EXISTS standin_message (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  tenant_id VARCHAR(12),
  classify VARCHAR(255),
  name VARCHAR(255),
  title VARCHAR(255),
  content TEXT,
  send_type VARCHAR(64),
  person_no TEXT,
  create_user BIGINT,
  create_time DATETIME
);

-- ids of the one-card system's depts (D) and users (U) marked as taken over
CREATE TABLE IF NOT EXISTS standin_ykt_synced (
  kind CHAR(1) NOT NULL,
  out_id VARCHAR(100) NOT NULL,
  synced_time DATETIME,
  PRIMARY KEY (kind, out_id)
);

-- the data-assets platform's records, by data set (sync_code); record is a JSON object
CREATE TABLE IF NOT EXISTS standin_data_assets (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  sync_code VARCHAR(100),
  record TEXT,
  update_time DATETIME,
  KEY idx_standin_data_assets_code (sync_code)
);

-- Elasticsearch documents (index, id, JSON source)
CREATE TABLE IF NOT EXISTS standin_es_doc (
  idx VARCHAR(100) NOT NULL,
  doc_id VARCHAR(100) NOT NULL,
  source TEXT,
  update_time DATETIME,
  PRIMARY KEY (idx, doc_id)
);

-- the portal's to-dos / reminders (status 0 open, 1 completed)
CREATE TABLE IF NOT EXISTS standin_portal_message (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  type_code VARCHAR(100),
  task_id VARCHAR(100),
  target VARCHAR(2000),
  handler VARCHAR(100),
  handle_url VARCHAR(1000),
  content TEXT,
  business_id VARCHAR(100),
  status INT DEFAULT 0,
  create_time DATETIME,
  complete_time DATETIME
);

-- the student-work team service's tables (also read directly by the sync service's mapper SQL)
CREATE TABLE IF NOT EXISTS STUWORK_DEPT_MANAGER (
  id BIGINT NOT NULL PRIMARY KEY,
  create_user BIGINT,
  create_time DATETIME,
  update_user BIGINT,
  update_time DATETIME,
  is_deleted INT DEFAULT 0,
  tenant_id VARCHAR(255),
  teacher_id BIGINT,
  dept_id BIGINT,
  type VARCHAR(255),
  status VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS STUWORK_TEAM_MANAGER (
  id BIGINT NOT NULL PRIMARY KEY,
  create_user BIGINT,
  create_time DATETIME,
  update_user BIGINT,
  update_time DATETIME,
  is_deleted INT DEFAULT 0,
  user_id BIGINT,
  user_type VARCHAR(255),
  team_identity VARCHAR(255),
  remark VARCHAR(255),
  tenant_id VARCHAR(255),
  identity_on_duty VARCHAR(255),
  process_check_authority VARCHAR(8)
);

-- the student-work service's class cadres (cadre_code e.g. 01 monitor)
CREATE TABLE IF NOT EXISTS standin_class_cadre (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  class_id BIGINT,
  cadre_code VARCHAR(32),
  student_id BIGINT
);

-- the dorm-stay service's check-ins and bed inspections
CREATE TABLE IF NOT EXISTS standin_student_bed (
  student_id BIGINT NOT NULL PRIMARY KEY,
  bed_id BIGINT,
  check_in_time DATETIME
);

CREATE TABLE IF NOT EXISTS standin_bed_inspection (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  student_id BIGINT,
  inspection_date VARCHAR(32),
  result VARCHAR(255),
  remark VARCHAR(1000)
);

-- the academic-affairs service's grades (by student and term) and persons (mobile, photo)
CREATE TABLE IF NOT EXISTS standin_eams_grade (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  stu_code VARCHAR(64),
  stu_name VARCHAR(64),
  school_year VARCHAR(16),
  semester VARCHAR(8),
  class_code VARCHAR(64),
  class_name VARCHAR(100),
  semester_credit_get DOUBLE,
  semester_failed_count INT,
  semester_gpa DOUBLE,
  semester_gpa_rank INT,
  gpa DOUBLE,
  required_course_count INT,
  required_course_passed_count INT,
  KEY idx_standin_eams_grade_code (stu_code)
);

CREATE TABLE IF NOT EXISTS standin_eams_person (
  code VARCHAR(64) NOT NULL PRIMARY KEY,
  mobile VARCHAR(32),
  photo_base64 MEDIUMTEXT
);

-- OCR results by picture (md5 of the base64 text) and picture type; data is JSON
CREATE TABLE IF NOT EXISTS standin_ocr (
  picture_md5 VARCHAR(32) NOT NULL,
  picture_type VARCHAR(32) NOT NULL,
  data TEXT,
  PRIMARY KEY (picture_md5, picture_type)
);

-- the ZF system's metadata objects (one row a record, JSON)
CREATE TABLE IF NOT EXISTS standin_zf_object (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  object_code VARCHAR(100),
  row_json TEXT,
  KEY idx_standin_zf_object_code (object_code)
);

-- the flow-form service's answers by kind and key(s); data is JSON
CREATE TABLE IF NOT EXISTS standin_flow_data (
  kind VARCHAR(32) NOT NULL,
  k1 VARCHAR(100) NOT NULL,
  k2 VARCHAR(100) NOT NULL DEFAULT '',
  data MEDIUMTEXT,
  PRIMARY KEY (kind, k1, k2)
);

CREATE TABLE IF NOT EXISTS standin_log (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  kind VARCHAR(32),
  content LONGTEXT,
  create_time DATETIME
);

-- the sign-in centre's staging tables for accounts and organizations (written by the base-data
-- service's /stu/user-org/sync through the data source of its STU_ACCOUNT_ORG_2_CAS_PARAM model)
CREATE TABLE IF NOT EXISTS TMP_ACCOUNT_ORIGIN (
  ID VARCHAR(64) NOT NULL PRIMARY KEY,
  DELETED INT,
  UID VARCHAR(64),
  PASSWORD VARCHAR(255),
  NAME VARCHAR(255),
  CERTIFICATE_TYPE_ID VARCHAR(16),
  CERTIFICATE_NUMBER VARCHAR(64),
  ACCOUNT_NAME VARCHAR(64),
  ORGANIZATION_ID VARCHAR(64),
  IDENTITY_TYPE_ID VARCHAR(64),
  ACTIVATION INT,
  STATE INT,
  IS_DATA_CENTER INT
);

CREATE TABLE IF NOT EXISTS TMP_ORGANIZATION_ORIGIN (
  ID VARCHAR(64) NOT NULL PRIMARY KEY,
  DELETED INT,
  PARENT_ORGANIZATION_ID VARCHAR(64),
  CODE VARCHAR(255),
  NAME VARCHAR(255),
  DESCRIPTION VARCHAR(1024),
  TYPE_ID VARCHAR(64),
  STATE INT,
  ENABLE INT,
  IS_DATA_CENTER INT
);
