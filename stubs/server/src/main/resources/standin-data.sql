-- Stand-in server's first rows: the roles the services look up by alias and the tenant's default.
-- INSERT IGNORE: rows already there stay as they are. The admin user is added at start (AdminSeeder).
INSERT IGNORE INTO blade_role (id, tenant_id, parent_id, role_name, sort, role_alias, is_deleted) VALUES
 (1123598816738675201, '000000', 0, '超级管理员', 1, 'administrator', 0),
 (1900000000000000002, '000000', 0, '校领导', 2, 'school_leader', 0),
 (1900000000000000003, '000000', 0, '院系领导', 3, 'college_leader', 0),
 (1900000000000000004, '000000', 0, '院系管理员', 4, 'dept_manager', 0),
 (1900000000000000005, '000000', 0, '班主任', 5, 'headmaster', 0),
 (1900000000000000006, '000000', 0, '辅导员', 6, 'instructor', 0),
 (1900000000000000007, '000000', 0, '学生辅导员', 7, 'student_instructor', 0),
 (1900000000000000008, '000000', 0, '教师', 8, 'teacher', 0),
 (1900000000000000009, '000000', 0, '导师', 9, 'tutor', 0),
 (1900000000000000010, '000000', 0, '兼职导师', 10, 'tutor_parttime', 0),
 (1900000000000000011, '000000', 0, '学生', 11, 'student', 0),
 (1900000000000000012, '000000', 0, '宿舍长', 12, 'dorm_leader', 0),
 (1900000000000000013, '000000', 0, '培养层次管理员', 13, 'TRAINING_LEVEL_MANAGER', 0);

-- system params that address outside systems: the stand-ins of this server (port 8100)
INSERT IGNORE INTO blade_param (id, param_name, param_key, param_value, remark, status, is_deleted) VALUES
 (1900000000000000101, '网关地址', 'NGINX_ADDR', 'http://127.0.0.1:8100/', 'stand-in: work platform sign-in', 1, 0),
 (1900000000000000102, '流程表单地址', 'FLOW_FORM_URL', 'http://127.0.0.1:8100/flow/', 'stand-in: flow-form service', 1, 0),
 (1900000000000000103, 'OCR地址', 'ocr_domain', 'http://127.0.0.1:8100/ocr', 'stand-in: OCR', 1, 0);

-- system params that the services read as always present: the app codes of the full student/teacher edition
-- (comma separated, as the grant's edition check reads them), the dept enabled-flag switch ("1": filter on
-- sfqy), the first password of new users (plain; the user service keeps it encrypted)
INSERT IGNORE INTO blade_param (id, param_name, param_key, param_value, remark, status, is_deleted) VALUES
 (1900000000000000104, '师生完整版应用编码', 'APP_CODE_STUDENT_TEACHER_FULL_EDITION', 'stuwork', 'stand-in first row', 1, 0),
 (1900000000000000105, '是否启用部门', 'IS_ENABLE_DEPT', '0', 'stand-in first row', 1, 0),
 (1900000000000000106, '账号初始密码', 'account.initPassword', '123456', 'stand-in first row', 1, 0);
