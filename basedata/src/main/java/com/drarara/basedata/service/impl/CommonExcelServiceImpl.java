/*
 * Turns configured data models into SQL and moves their rows between databases and
 * spreadsheet-style lists. A model is looked up by code, and its field configuration, cached via
 * CacheUtil, yields a select list plus left joins for dictionary and column references. For
 * SQL-type models the configured statement is first wrapped by the current user's data-scope
 * filter. Placeholders are then turned into bind parameters, the query runs against the model's
 * own datasource, and each cell passes through type formatting, AES decryption, masking and an
 * optional reflective converter. Import goes the other way: display labels become stored keys,
 * values are encrypted and typed, audit columns are filled and rows are inserted in one batch,
 * while the header, template, search-option and tree builders reuse the same field configuration.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.DeptConstant;
import com.drarara.basedata.constant.ModelContant;
import com.drarara.basedata.db.DBConfigBuilder;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.entity.ModelField;
import com.drarara.basedata.entity.ModelScope;
import com.drarara.basedata.entity.ModelServiceType;
import com.drarara.basedata.excel.utils.DesensitizationUtils;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IAuthFieldService;
import com.drarara.basedata.service.IClassTeacherService;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.service.IExportColumnFieldService;
import com.drarara.basedata.service.IModelFieldService;
import com.drarara.basedata.service.IModelScopeService;
import com.drarara.basedata.service.IModelService;
import com.drarara.basedata.service.IModelServiceTypeService;
import com.drarara.basedata.util.DBUtils;
import com.drarara.basedata.vo.AuthFieldVO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.ibatis.jdbc.SqlRunner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.datascope.handler.ScopeModelHandler;
import org.springblade.core.jwt.AesUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.PlaceholderUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.entity.DataScope;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 数据导入导出服务实现类
 *
 */
@Service
public class CommonExcelServiceImpl  implements CommonExcelService {


	/**
	 * Query and error paths log here instead of throwing, so a failed export usually shows up only
	 * as an empty result.
	 */
	private static final Logger log = LoggerFactory.getLogger(CommonExcelServiceImpl.class);

	@Autowired
	private IModelFieldService modelFieldService;
	@Autowired
	private IModelService modelService;
	@Autowired
	private IDatasourceService datasourceService;
	@Autowired
	private ISysClient sysClient;
	@Autowired
	private IModelScopeService modelScopeService;
	@Autowired
	private IClassTeacherService classTeacherService;
	@Autowired
	private ScopeModelHandler scopeModelHandler;
	@Autowired
	private IAreasService areasService;

	@Autowired
	private IAuthFieldService authFieldService;

	@Autowired
	private IModelServiceTypeService modelServiceTypeService;

	@Autowired
	private IExportColumnFieldService exportColumnFieldService;

	/**
	 * Default database dialect for getPageJson when the caller passes no type; only the values
	 * oracle, mysql and sqlserver select a paging wrapper.
	 */
	@Value("${data.modelCode.suffix}")
	private String modelCodeSuffix;

	/**
	 * AES key used by both getDecodeString and setEncryptString, so values written on import can
	 * be read back on export only while this key stays the same.
	 */
	@Value("${aes.field.key}")
	private String aesFieldKey;

	/**
	 * Keys of the map returned by sqlFieldAndLeftJoin: FIELD_LIST holds select expressions and
	 * QUERY_LIST holds LEFT JOIN clauses, both in field sort order.
	 */
	private static final String FIELD_LIST="fieldList";
	private static final String QUERY_LIST="queryList";

	/**
	 * Builds export rows as positional lists whose column order follows queryExportFieldList, so
	 * they line up with queryExportHeaderByTable. Every early exit (unknown model, blank SQL, no
	 * rows, no export fields) logs and returns an empty list rather than throwing.
	 */
	@Override
	public List<List<Object>> exportDataForExcel(String modelCode, Map<String, String> queryMap) throws SQLException {
		List<List<Object>> list=new ArrayList<>();
		Model model = modelService.getByModelCode(modelCode);
		if(model==null){
			log.error("导出数据查询：model 为空");
			return list;
		}
		// Returns null when the select list cannot be assembled, hence the null guard; otherwise
		// sqlValue holds the statement and paramsValue its bind values in order.
		Map<String, Object> sqlParamsMap=querySqlStringSqlRunner(model,queryMap);
		String querySql=sqlParamsMap==null?null:(String) sqlParamsMap.get("sqlValue");
		if(StrUtil.isBlank(querySql)){
			log.error("查询语句querySql为空不执行查询");
			return list;
		}
		List<Object> params=(List<Object>) sqlParamsMap.get("paramsValue");
		List<Map<String, Object>> listMap=getSqlDataMaps(model, querySql, params);
		// Keyed by jdbcName across all model fields, not only exported ones; the per-cell helpers
		// look columns up by the upper-cased key.
		Map<String,ModelField> refFiledForJDbcName=getRefFiledForJDbcName(model);
		if(listMap!=null&&listMap.size()>0){
			//查询获取导出的字段(顺序)
			List<String>  fieldList=queryExportFieldList(model.getId());
			if (fieldList!=null&&fieldList.size()>0){
				for (Map<String, Object> map : listMap) {
					List<Object> data=new ArrayList<>();
					// A field in the export list that the query did not return yields null for v,
					// which the string and number branch of getTypeConvertData turns into an empty
					// cell.
					for (String k : fieldList) {
						// Conversion runs first because the later steps work on strings, and
						// decryption comes before masking so the mask is applied to the plain text
						// rather than to the marked cipher text, which getDecodeString would no
						// longer recognise once masked.
						Object v=map.get(k);
						//转换字符串
						String value=getTypeConvertData(refFiledForJDbcName,k,v);
						//getDecodeString()加密解密
						value=getDecodeString(refFiledForJDbcName,k,value);
						//getDesensitizationString() 脱敏
						value=getDesensitizationString(refFiledForJDbcName,k,value);
						//判断是否存在自定义实现的转换函数
						value=invokeCustomMethod(refFiledForJDbcName,k,value);
						data.add(value);
					}
					list.add(data);
				}
				return list;
			}else {
				log.error("导出数据查询：查询获取导出的字段顺序结果为空");
				return list;
			}
		}else{
			log.error("导出数据查询：查询sql 结果为空或查询字段为空");
			return list;
		}
	}

	/**
	 * Same pipeline as exportDataForExcel but without the masking step, so fields flagged as
	 * private come out decrypted and in full; only type conversion, decryption and the custom
	 * converter are applied.
	 */
	@Override
	public List<List<Object>> exportDataForEncrypt(String modelCode, Map<String, String> paramsMap) throws SQLException {
		List<List<Object>> list=new ArrayList<>();
		Model model = modelService.getByModelCode(modelCode);
		if(model==null){
			log.error("导出数据查询：model 为空");
			return list;
		}
		Map<String, Object> sqlParamsMap=querySqlStringSqlRunner(model,paramsMap);
		String querySql=sqlParamsMap==null?null:(String) sqlParamsMap.get("sqlValue");
		if(StrUtil.isBlank(querySql)){
			log.error("查询语句querySql为空不执行查询");
			return list;
		}
		List<Object> params=(List<Object>) sqlParamsMap.get("paramsValue");
		List<Map<String, Object>> listMap=getSqlDataMaps(model, querySql, params);
		Map<String,ModelField> refFiledForJDbcName=getRefFiledForJDbcName(model);
		if(listMap!=null&&listMap.size()>0){
			//查询获取导出的字段(顺序)
			List<String>  fieldList=queryExportFieldList(model.getId());
			if (fieldList!=null&&fieldList.size()>0){

				for (Map<String, Object> map : listMap) {
					List<Object> data=new ArrayList<>();
					for (String k : fieldList) {
						Object v=map.get(k);
						//转换字符串
						String value=getTypeConvertData(refFiledForJDbcName,k,v);
						//getDecodeString()加密解密
						value=getDecodeString(refFiledForJDbcName,k,value);
						//判断是否存在自定义实现的转换函数
						value=invokeCustomMethod(refFiledForJDbcName,k,value);
						data.add(value);
					}
					list.add(data);
				}
				return list;
			}else {
				log.error("导出数据查询：查询获取导出的字段顺序结果为空");
				return list;
			}
		}else{
			log.error("导出数据查询：查询sql 结果为空或查询字段为空");
			return list;
		}
	}


	/**
	 * 脱敏
	 * @param refFiledForJDbcName
	 * @param k
	 * @param value
	 * @return
	 */
	private String getDesensitizationString(Map<String, ModelField> refFiledForJDbcName, String k, String value) {
		// Masks only when the field's isPrivacy is 1 and the value is not blank; an unknown column
		// or a null flag gives the text null, which never equals 1, so the value passes through
		// unchanged.
		ModelField modelField = refFiledForJDbcName.get(k.toUpperCase());
		Integer isPrivacy = modelField==null?null:modelField.getIsPrivacy();
		if("1".equals(String.valueOf(isPrivacy))&&StrUtil.isNotBlank(value)){
			value=DesensitizationUtils.everyThingEncrypt(value);
		}
		return value;
	}

	/**
	 * 加密 解密
	 * @param refFiledForJDbcName
	 * @param k
	 * @param value
	 * @return
	 */
	private String getDecodeString(Map<String, ModelField> refFiledForJDbcName, String k, String value) {
		// Decrypts only flagged fields whose text is longer than six characters and starts with
		// the ModelContant.ENCRYPT marker; the marker is cut off and the remainder is
		// AES-decrypted with aesFieldKey. Unmarked values are returned as they are.
		ModelField modelField = refFiledForJDbcName.get(k.toUpperCase());
		Integer isDecode = modelField==null?null:modelField.getIsDecode();
		if("1".equals(String.valueOf(isDecode))&&StrUtil.isNotBlank(value)&& value.length()>6&&ModelContant.ENCRYPT.equals(value.substring(0, 6))){
			value=value.substring(6);
			value= AesUtil.aesDecrypt(value, aesFieldKey);
		}
		return value;
	}

	/**
	 * 加密字符串
	 * @param value
	 * @param isDecode
	 * @return
	 */
	private String setEncryptString(String value, String isDecode) {
		// Inverse of getDecodeString, used on import: a flagged value longer than six characters
		// that does not already start with the marker is AES-encrypted and prefixed with it, so a
		// value is not encrypted twice. Values of six characters or fewer stay plain, matching the
		// length rule in getDecodeString.
		if("1".equals(isDecode)&&StrUtil.isNotBlank(value)&& value.length()>6&&!ModelContant.ENCRYPT.equals(value.substring(0, 6))){
			value=AesUtil.aesEncrypt(value, aesFieldKey);
			value=ModelContant.ENCRYPT.concat(value);
		}
		return value;
	}


	/**
	 * 调用引用内容中配置的自定义转换方法（类名#方法名#参数）
	 * @param refFiledForJDbcName
	 * @param str
	 * @param value
	 * @return
	 */
	private String invokeCustomMethod(Map<String, ModelField> refFiledForJDbcName, String str, String value) {
		// Runs only for fields whose refType is the custom type and whose value is not blank.
		// refContent is split on # into class name, method name and optional parameter; for
		// example a content of Cls#fmt#x calls the static Cls.fmt("x", value), while Cls#fmt calls
		// Cls.fmt(value).
		ModelField modelField = refFiledForJDbcName.get(str.toUpperCase());
		String refType = modelField==null?null:modelField.getRefType();
		if(ModelContant.MODEL_FIELD_REF_TYPE_CUSTOM.equals(refType)&&StrUtil.isNotBlank(value)){
			String refContent = modelField.getRefContent();
			if(StrUtil.isNotBlank(refContent)){
				String[] ary = refContent.split("#");
				// With fewer than two parts there is no method to call, so the value is returned
				// unchanged.
				if(ary.length>1){
					String className=ary[0];
					String methodName=ary[1];
					String param="";
					if(ary.length>2){
						param=ary[2];
					}
					try {
						// Methods are invoked with a null target, so the configured method must be
						// static and public, since getMethod finds only public ones, and take one
						// or two String parameters.
						Class c = Class.forName(className);
						Method method=null;
						Object result=null;
						if(StrUtil.isNotBlank(param)){
							method=c.getMethod(methodName,String.class,String.class);
							result = method.invoke(null, param, value);
						}else{
							method=c.getMethod(methodName,String.class);
							result = method.invoke(null, value);
						}
						// A null result keeps the incoming value instead of blanking the cell.
						if (Func.notNull(result)){
							value = result.toString();
						}
					} catch ( ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
						log.error("调用自定义转换方法出错，错误信息：{}",e.toString());
						e.printStackTrace();
					}
				}
			}
		}
		return value;
	}

	/**
	 * Produces the body of an import template: one column per shown field, headed by field
	 * comments in sort order, and rows that list the allowed labels of dictionary and
	 * column-reference fields. The labels come from getValidateFiledForDict over the model's own
	 * datasource, whose connection is closed as soon as they are read.
	 */
	@Override
	public List<List<Object>> exportTemplateForExcel(String modelCode) throws SQLException {

		//通过模型编码查询model对象信息
		Model model = modelService.getByModelCode(modelCode);
		// Keyed by field comment, which is also what sqlFieldCommentList returns, so validateFiled
		// and the type map can be looked up directly by header text.
		Map<String, ModelField> refFiled = getRefFiled(model);
		Datasource datasource = datasourceService.getById(model.getDatasourceId());
		DBConfigBuilder configBuilder = DBUtils.getConfigBuilder(datasource);
		Map<String,Object> validateFiled=getValidateFiledForDict(refFiled,configBuilder,model);
		//关闭数据源
		configBuilder.closeConn();

		// Field comment to fieldType, used only to place the date-format hints in the first row.
		Map<String, String> map = new HashMap<>();
		//处理字段类型
		refFiled.forEach((k,v)->{
			map.put(k,v.getFieldType());
		});

		//查询到模型的所有字段名称
		List<String> heads = sqlFieldCommentList(model.getId());

		//遍历所有的list  返回最大值
		//遍历获取需要生成行数据
		int k=0;
		// The row count k is the length of the longest label list; for example fields with 3 and 5
		// labels give 5 rows, the shorter column padded with nulls. If no field has labels, k
		// stays 0 and the template has no rows, not even the date hints.
		for (String str : heads){
			Object obj = validateFiled.get(str);
			if(obj instanceof List){
				List<String> refList = (List<String>) obj;
				int size = refList.size();
				k=Math.max(size,k);
			}
		}
		//开始生成数据
		List<List<Object>> list=new ArrayList<>(k);

		for (int i=0;i<k;i++){
			List<Object> data=new ArrayList<>();
			for (String str : heads) {
				Object value=null;
				// Only the first row carries a hint for date and date-time columns, showing the
				// pattern the user is expected to type.
				if(i==0){
					String fieldType = map.get(str);
					if(StrUtil.equals(fieldType,ModelContant.MODEL_FIELD_TYPE_DATE)){
						value="yyyy-MM-dd";
					}else if (StrUtil.equals(fieldType,ModelContant.MODEL_FIELD_TYPE_DATE_TIME)){
						value="yyyy-MM-dd HH:mm:ss";
					}else {
						value=null;
					}
				}
				// A label from the list replaces the hint, so a date field that also has a label
				// list shows its first label instead of the pattern in row 0.
				Object obj = validateFiled.get(str);
				if(obj instanceof List){
					List<String> refList = (List<String>) obj;
					if(i<refList.size()){
						value=refList.get(i);
					}
				}
				data.add(value);
			}
			list.add(data);
		}

		return list;
	}

	/**
	 * Runs the model query without paging and returns rows as maps keyed by column name,
	 * converting each value in place through the same pipeline as exportDataForExcel. A null
	 * queryMap is replaced by an empty one before placeholder substitution.
	 */
	@Override
	public List<Map<String, Object>> exportDataForMap(String modelCode, Map<String, String> queryMap)  throws SQLException{
		List<Map<String,Object>> list=new ArrayList<>();
		if(StrUtil.isBlank(modelCode)){
			log.error("查询数据时出错 modelCode 为空");
			return list;
		}
		if(queryMap==null){
			queryMap=new HashMap<>();
		}
		Model model = modelService.getByModelCode(modelCode);
		if(model==null){
			log.error("查询数据时出错 model 为空");
			return list;
		}
		Map<String, Object> sqlParamsMap=querySqlStringSqlRunner(model,queryMap);
		String querySql=sqlParamsMap==null?null:(String) sqlParamsMap.get("sqlValue");
		log.debug("打印查询语句 {}",querySql);
		if(StrUtil.hasBlank(querySql)){
			log.error("查询语句 querySql 为空不执行查询");
			return list;
		}
		List<Object> params=(List<Object>) sqlParamsMap.get("paramsValue");
		List<Map<String, Object>> sqlDataMaps = getSqlDataMaps(model, querySql, params);
		Map<String, ModelField> refFiledForJDbcName = getRefFiledForJDbcName(model);
		// map.put only replaces values of existing keys, which is not a structural change, so
		// writing inside forEach is allowed. Columns with no matching model field become empty
		// strings in getTypeConvertData.
		for (Map<String, Object> map : sqlDataMaps) {
			map.forEach((k, v) -> {
				//转换字符串
				String value = getTypeConvertData(refFiledForJDbcName,k,v);
				//加密解密
				value=getDecodeString(refFiledForJDbcName,k,value);
				//脱敏
				value=getDesensitizationString(refFiledForJDbcName,k,value);
				//判断是否存在自定义实现的转换函数
				value=invokeCustomMethod(refFiledForJDbcName,k,value);
				map.put(k,value);
			});
		}
		return sqlDataMaps;
	}


	/**
	 * Same result as exportDataForMap, but the statement is run here directly through a MyBatis
	 * SqlRunner on a connection from DBUtils instead of through getSqlDataMaps.
	 */
	@Override
	public List<Map<String, Object>> exportDataForMapSqlRunner(String modelCode, Map<String, String> queryMap) throws SQLException {
		List<Map<String,Object>> list=new ArrayList<>();
		if(StrUtil.isBlank(modelCode)){
			log.error("查询数据时出错 modelCode 为空");
			return list;
		}
		if(queryMap==null){
			queryMap=new HashMap<>();
		}
		Model model = modelService.getByModelCode(modelCode);
		if(model==null){
			log.error("查询数据时出错 model 为空");
			return list;
		}
		Map<String, Object> sqlParamsMap = querySqlStringSqlRunner(model, queryMap);
		String querySql = (String) sqlParamsMap.get("sqlValue");
		List<Object> params = (List) sqlParamsMap.get("paramsValue");

		log.info("打印查询语句 {}",querySql);
		log.info("打印查询语句参数 {} ",params.stream().map(p->(String)p).collect(Collectors.joining(",")));
		if(StrUtil.hasBlank(querySql)){
			log.error("查询语句 querySql 为空不执行查询");
			return list;
		}
		List<Map<String, Object>> sqlDataMaps = new ArrayList<>();
		try {
			Connection conn = DBUtils.getConnection(datasourceService.getById(model.getDatasourceId()));

			// try-with-resources on the same connection closes it once selectAll returns or
			// throws.
			try(Connection conn1=conn) {
				SqlRunner sqlRunner = new SqlRunner(conn1);
				sqlDataMaps = sqlRunner.selectAll(querySql,params.toArray());
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		Map<String, ModelField> refFiledForJDbcName = getRefFiledForJDbcName(model);
		for (Map<String, Object> map : sqlDataMaps) {
			map.forEach((k, v) -> {
				//转换字符串
				String value = getTypeConvertData(refFiledForJDbcName,k,v);
				//加密解密
				value=getDecodeString(refFiledForJDbcName,k,value);
				//脱敏
				value=getDesensitizationString(refFiledForJDbcName,k,value);
				//判断是否存在自定义实现的转换函数
				value=invokeCustomMethod(refFiledForJDbcName,k,value);
				map.put(k,value);
			});
		}
		return sqlDataMaps;
	}

	/**
	 * 实现分页查询功能
	 * @param modelCode
	 * @param queryMap
	 * @param current
	 * @param size
	 * @param type
	 * @return
	 * @throws SQLException
	 */
	@Override
	public Map<String,Object> getPageJson(String modelCode, Map<String, String> queryMap, int current, int size, String type) throws SQLException {
		// Pages the model query: current is 1-based and size is the page length, and a blank type
		// falls back to modelCodeSuffix. The result map holds records, the converted page, and
		// total, the row count of the unpaged query; early exits return an empty map.
		if(StrUtil.isBlank(type)){
			type=modelCodeSuffix;
		}
		Map<String,Object> resultMap=new HashMap<>();
		if(StrUtil.isBlank(modelCode)){
			log.error("查询数据时出错 modelCode 为空");
			return resultMap;
		}
		Model model = modelService.getByModelCode(modelCode);
		if(model==null){
			log.error("查询数据时出错 model 为空");
			return resultMap;
		}
		if(queryMap==null){
			queryMap=new HashMap<>();
		}
		Map<String, Object> sqlParamsMap=querySqlStringSqlRunner(model,queryMap);
		String querySql=sqlParamsMap==null?null:(String) sqlParamsMap.get("sqlValue");
		log.debug("打印查询语句 {}",querySql);
		if(StrUtil.hasBlank(querySql)){
			log.error("查询语句 querySql 为空不执行查询");
			return resultMap;
		}
		List<Object> params=(List<Object>) sqlParamsMap.get("paramsValue");
		//分页查询获取总数的sql
		String sql="select count(*) as COUNT1 from (" + querySql + ") a";

		//设置总数
		List<Map<String, Object>> sqlCount = getSqlDataMaps(model, sql, params);
		// The count query wraps the full statement, so the same bind parameters apply; COUNT1 is
		// the alias chosen in that SQL and is read back by that name.
		int count=0;
		if(sqlCount!=null&&sqlCount.size()>0){
			String count1 = sqlCount.get(0).get("COUNT1").toString();
			count=Integer.parseInt(count1);
		}

		// Worked example for current=2 and size=10: oracle keeps rownum<=20 and r>10, mysql uses
		// limit 10,10, sqlserver keeps r between 11 and 20, and each yields rows 11 to 20. Any
		// other type runs the query unpaged while total still counts every row.
		if(StrUtil.equals("oracle",type)){
			String pageSql=" select * from (select rownum r,e.* from ({}) e where rownum<={}) t where r>{} ";
			log.info("oracle分页查询前的sql={}",querySql);
			querySql= StrUtil.format(pageSql,querySql,current*size,current*size-size);
			log.info("oracle分页查询后的sql={}",querySql);
		}else if (StrUtil.equals("mysql",type)){
			String pageSql=" select a.* from ({}) a limit {},{} ";
			log.info("mysql分页查询前的sql={}",querySql);
			querySql= StrUtil.format(pageSql,querySql,current*size-size,size);
			log.info("mysql分页查询后的sql={}",querySql);

		}else if(StrUtil.equals("sqlserver",type)){

			// ROW_NUMBER needs an ORDER BY, so the jdbcName of the first entry from
			// getModelFieldListByModelId is used as the ordering column; with no fields the method
			// stops.
			List<ModelField> modelFieldList =	modelFieldService.getModelFieldListByModelId(model.getId());
			if(!CollectionUtil.isNotEmpty(modelFieldList)){
				log.error("查询数据时出错 modelField 为空");
				return resultMap;
			}
			String field = modelFieldList.get(0).getJdbcName();
			String pageSql=" select * from (select *, ROW_NUMBER() OVER(ORDER BY {}) AS r from ({})a)b where r between {} and {} ";
			log.info("sqlserver分页查询前的sql={}",querySql);
			querySql= StrUtil.format(pageSql,field,querySql,current*size-size+1,current*size);
			log.info("sqlserver分页查询后的sql={}",querySql);
		}
		List<Map<String, Object>> sqlDataMaps = getSqlDataMaps(model, querySql, params);
		Map<String, ModelField> refFiledForJDbcName = getRefFiledForJDbcName(model);
		for (Map<String, Object> map : sqlDataMaps) {
			// The oracle and sqlserver wrappers add a row-number column r; it is left as returned,
			// since getTypeConvertData would blank it as a column with no model field.
			map.forEach((k, v) -> {
				//跳过分页生成的行号列 r
				if (!StrUtil.equals(k.toLowerCase(),"r")){
					//转换字符串
					String value = getTypeConvertData(refFiledForJDbcName,k,v);
					//加密解密
					value=getDecodeString(refFiledForJDbcName,k,value);
					//脱敏
					value=getDesensitizationString(refFiledForJDbcName,k,value);
					//判断是否存在自定义实现的转换函数
					value=invokeCustomMethod(refFiledForJDbcName,k,value);
					map.put(k,value);
				}
			});
		}
		resultMap.put("records",sqlDataMaps);
		resultMap.put("total",count);
		return resultMap;
	}

	/**
	 * 解析日期类型和整型
	 * @param refFiledForJDbcName
	 * @param k
	 * @param v
	 * @return
	 */
	private String getTypeConvertData(Map<String, ModelField> refFiledForJDbcName,String k,Object v){

		// Formats one cell by the fieldType of its column, found by the upper-cased key. A column
		// with no model field gives an empty string, as does any type other than number, string,
		// date and date-time. Number and string values use String.valueOf, and the text null that
		// a null value produces is blanked. Date values must be java.util.Date and are formatted
		// with hutool's yyyy-MM-dd and yyyy-MM-dd HH:mm:ss patterns.
		ModelField modelField = refFiledForJDbcName.get(k.toUpperCase());
		if(modelField==null){
			log.error("导出数据转换异常={}",k);
			return "";
		}
		String fieldType = modelField.getFieldType();
		String value =null;
		switch (fieldType) {
			case ModelContant.MODEL_FIELD_TYPE_NUMBER:
			case ModelContant.MODEL_FIELD_TYPE_STRING:
				value= String.valueOf(v);
				value= "null".equals(value)?"":value;
				break;
			case ModelContant.MODEL_FIELD_TYPE_DATE:
				value= DateUtil.formatDate((Date) v);
				break;
			case ModelContant.MODEL_FIELD_TYPE_DATE_TIME:
				value= DateUtil.formatDateTime((Date) v);
				break;
			default:
				value="";
				break;
		}
		return value;
	}
	/**
	 * 解析导入的数据
	 *
	 * @param value
	 * @param type
	 * @return
	 */
	private Object getTypeConvertDataForImport(String value, String type) {
		// Turns imported text into the JDBC value for its field type; a null value stays null.
		// Numbers go through Integer.parseInt, so only whole numbers within int range are accepted
		// and other text throws NumberFormatException. The text null becomes SQL NULL for string
		// fields, and unknown types pass the text through.
		if (value==null){
			return null;
		}
		Object object = null;
		switch (type) {
			case ModelContant.MODEL_FIELD_TYPE_NUMBER:
				object= Integer.parseInt(value);
				break;
			case ModelContant.MODEL_FIELD_TYPE_STRING:
				object= "null".equals(value)?null:value;
				break;
			// Date text is normalised before parsing: slashes and the year and month characters
			// become hyphens, the day character is dropped and runs of hyphens collapse to one, so
			// Y年M月D日 becomes Y-M-D and Y//M/D becomes Y-M-D. The parsed value is stored as
			// java.sql.Date.
			case ModelContant.MODEL_FIELD_TYPE_DATE:
				if(value.contains("/")){
					value=value.replace("/","-");
				}
				if(value.contains("年")){
					value=value.replace("年","-");
				}
				if(value.contains("月")){
					value=value.replace("月","-");
				}
				if(value.contains("日")){
					value=value.replace("日","");
				}
				value=value.replaceAll("-+","-");
				DateTime dateTime = DateUtil.parseDate(value);
				object= new java.sql.Date(dateTime.getTime());
				break;
			// Date-time text follows the same idea, but the day character becomes a space, the
			// hour and minute characters become colons and the second character is dropped, so
			// Y年M月D日H时m分s秒 becomes Y-M-D H:m:s before parsing into a java.sql.Timestamp.
			case ModelContant.MODEL_FIELD_TYPE_DATE_TIME:
				if(value.contains("/")){
					value=value.replace("/","-");
				}
				if(value.contains("年")){
					value=value.replace("年","-");
				}
				if(value.contains("月")){
					value=value.replace("月","-");
				}
				if(value.contains("日")){
					value=value.replace("日"," ");
				}
				if(value.contains("时")){
					value=value.replace("时",":");
				}
				if(value.contains("分")){
					value=value.replace("分",":");
				}
				if(value.contains("秒")){
					value=value.replace("秒","");
				}
				value=value.replaceAll("-+","-");

				DateTime dateTime2 = DateUtil.parseDateTime(value);
				object= new java.sql.Timestamp(dateTime2.getTime());
				break;
			default:
				object=value;
				break;
		}
		return object;
	}

	/**
	 * Builds the final SELECT with placeholder values written into the text by
	 * DBUtils.replaceParam, returning null when the select list cannot be assembled. Model type 1
	 * wraps the configured SQL as a subquery; types 2 and 3 select from the model table and append
	 * sqlContent after the joins. An unknown type is logged and the empty statement is returned.
	 */
	private String querySqlString(Model model, Map<String, String> queryMap){
		String modelType = model.getModelType();
		String sqlContent = model.getSqlContent();
		log.debug("打印配置的sql{}",sqlContent);

		String querySql="";
		//1=sql;2=表;3=表高级查询
		boolean success=true;
		switch (modelType) {
			case "1": {
				String query = querySqlFieldBySql(model);
				if (StrUtil.hasBlank(query)) {
					success=false;
				}else {
					querySql=query;
				}
				break;
			}
			case "2":
			case "3": {
				String querySqlField=querySqlFieldByTable(model);
				if (StrUtil.hasBlank(querySqlField)) {
					success=false;
				}else {
					querySql=querySqlField +" "+ sqlContent;
				}
				break;
			}
			default:
				log.error("模型类型配置错误，请检查");
		}
		if(!success){
			log.error("组装查询语句错误，请检查");
			return null;
		}
		log.debug("打印替换参数前的查询语句 {}",querySql);
		// 含有#或$都需要替换
		if(querySql.contains("#")||querySql.contains("$")){
			querySql= DBUtils.replaceParam(querySql,queryMap);
			log.debug("打印替换参数后的查询语句 {}",querySql);
		}
		return querySql;
	}


	/**
	 * Same assembly as querySqlString, but placeholders go to DBUtils.replaceParamSqlRunner, whose
	 * result map carries sqlValue and paramsValue for bound execution. Without any # or $ in the
	 * text the statement is kept and an empty parameter list is supplied, so both keys are present
	 * in that case.
	 */
	private Map<String,Object> querySqlStringSqlRunner(Model model, Map<String, String> queryMap){
		Map<String,Object> sqlParamsMap=new HashMap<>();
		String modelType = model.getModelType();
		String sqlContent = model.getSqlContent();
		log.debug("打印配置的sql{}",sqlContent);


		String querySql="";
		//1=sql;2=表;3=表高级查询
		boolean success=true;
		switch (modelType) {
			case "1": {
				String query = querySqlFieldBySql(model);
				if (StrUtil.hasBlank(query)) {
					success=false;
				}else {
					querySql=query;
				}
				break;
			}
			case "2":
			case "3": {
				String querySqlField=querySqlFieldByTable(model);
				if (StrUtil.hasBlank(querySqlField)) {
					success=false;
				}else {
					querySql=querySqlField +" "+ sqlContent;
				}
				break;
			}
			default:
				log.error("模型类型配置错误，请检查");
		}
		if(!success){
			log.error("组装查询语句错误，请检查");
			return null;
		}
		log.debug("打印替换参数前的查询语句 {}",querySql);
		// 含有#或$都需要替换
		if(querySql.contains("#")||querySql.contains("$")){
			sqlParamsMap= DBUtils.replaceParamSqlRunner(querySql,queryMap);
			log.debug("打印替换参数后的查询语句 {}",(String) sqlParamsMap.get("sqlValue"));
		}else{
			sqlParamsMap.put("sqlValue",querySql);
			sqlParamsMap.put("paramsValue",new ArrayList<>());
		}
		return sqlParamsMap;
	}


	//设置数据权限
	private String setSqlAddDataScope(Model model ,String querySql){
		// Applies row-level access rules to the configured SQL of a type-1 model; without a
		// logged-in user the SQL is returned unchanged. Unless the service type code is
		// RES_WHITE_LIST, the dormitory filter wins when both areasService counts are positive and
		// the SQL mentions all four location columns. Otherwise the menu bound to the model in
		// ModelScope supplies the user's data scopes, and a model with no ModelScope is not
		// filtered.
		BladeUser currentUser = SecureUtil.getUser();
		if (currentUser==null){
			return querySql;
		}
		//判断模型是否为白名单
		ModelServiceType modelServiceType = modelServiceTypeService.getById(model.getServiceTypeId());
		if(!modelServiceType.getServcieCode().equals("RES_WHITE_LIST")){
			Integer  resRoleCount= areasService.checkResourcesRole();
			Integer resCount = areasService.checkResources();

			Integer fieCount=0;
			// The column test is a plain substring check on the lower-cased SQL, so all four names
			// must appear somewhere in the text, in any position or context.
			if(querySql.toLowerCase().contains("room_id")&&
					querySql.toLowerCase().contains("floor_id")&&
					querySql.toLowerCase().contains("unit_id")&&
					querySql.toLowerCase().contains("building_id")){
				fieCount=1;
			}
			if ((resRoleCount>0)&&(resCount>0)&&(fieCount>0)){
				//处理过滤宿舍数据权限
				return getDormDataScopeSql(querySql,currentUser);
			}
		}
		//查询模型对应的菜单数据权限配置
		ModelScope modelScope =modelScopeService.getOne(Wrappers.<ModelScope>lambdaQuery().eq(ModelScope::getModelId,model.getId()));
		if(modelScope==null){
			return querySql;
		}
		// A menu with sensitive data-scope entries makes an empty scope list mean no rows instead
		// of no filtering, as handled in getDataScopeSql.
		boolean hasSensitive = Boolean.FALSE;
		R<Integer>  sensitiveCountR=	sysClient.getDataScopeSensitiveCountByMenu(modelScope.getMenuId());
		if (sensitiveCountR.isSuccess()){
			Integer sensitiveCount = sensitiveCountR.getData();
			if(sensitiveCount>0){
				hasSensitive=Boolean.TRUE;
			}
			R<List<DataScope>>  dataScopeR=	sysClient.getDataScopeByMenuAndRole(modelScope.getMenuId(),currentUser.getRoleId());
			if (dataScopeR.isSuccess()){
				List<DataScope> dataScopeList=dataScopeR.getData();
				// isOr is true here, so a row is visible when it passes any one of the role's
				// scopes.
				querySql=getDataScopeSql(querySql, hasSensitive,dataScopeList,currentUser,Boolean.TRUE);
			}else {
				//报错
				log.error("获取数据权限出错,menuId:{}",modelScope.getMenuId());
				// Either remote call failing aborts the query with a ServiceException instead of
				// running it unfiltered.
				throw new ServiceException("获取数据权限出错:"+dataScopeR.getMsg());
			}
		}else{
			//报错
			log.error("获取敏感数据权限出错,menuId:{}",modelScope.getMenuId());
			throw new ServiceException("获取敏感数据权限出错:"+sensitiveCountR.getMsg());
		}
		return querySql;
	}

	/**
	 * Runs a literal SQL string through DBConfigBuilder on the model's datasource. A query error
	 * is logged and yields an empty list, and the finally block closes the connection on both
	 * paths.
	 */
	private List<Map<String, Object>> getSqlDataMaps(Model model, String querySql) throws SQLException {
		//查询数据源
		Datasource datasource = datasourceService.getById(model.getDatasourceId());
		//连接数据源
		DBConfigBuilder configBuilder = DBUtils.getConfigBuilder(datasource);
		log.debug("打印要执行的查询sql={}",querySql);
		List<Map<String,Object>> listMap=new ArrayList<>();
		try{
			//查询数据
			listMap = configBuilder.query(querySql);
		}catch (Exception e){
			log.error(e.getMessage());
			e.printStackTrace();
			return listMap;
		}finally {
			configBuilder.closeConn();
		}
		return listMap;
	}

	/**
	 * Parameterised variant used by the export and paging paths: a MyBatis SqlRunner executes
	 * querySql with params bound in order to the ? markers, and try-with-resources closes the
	 * connection. A null params list binds nothing, and errors are logged and give an empty list,
	 * so callers cannot tell a failure from an empty result.
	 */
	private List<Map<String, Object>> getSqlDataMaps(Model model, String querySql, List<Object> params) {
		//查询数据源
		Datasource datasource = datasourceService.getById(model.getDatasourceId());
		log.debug("打印要执行的查询sql={}",querySql);
		List<Map<String,Object>> listMap=new ArrayList<>();
		try (Connection conn = DBUtils.getConnection(datasource)) {
			SqlRunner sqlRunner = new SqlRunner(conn);
			listMap = sqlRunner.selectAll(querySql, params == null ? new Object[0] : params.toArray());
		}catch (Exception e){
			log.error(e.getMessage());
			e.printStackTrace();
		}
		return listMap;
	}

	/**
	 * 组装查询sql语句
	 * @return
	 */
	private String querySqlFieldByTable(Model model){

		// Builds select expressions from modelTable followed by the LEFT JOIN clauses for
		// table-type models; the caller appends sqlContent after it. Returns null when field
		// assembly fails or no field is shown.
		String querySql;
		//查询字段和leftJoin
		Map<String, List<String>> map = sqlFieldAndLeftJoin(model);
		if(map==null){
			log.error("组装sql之前查询拼接的字段和条件为空.不进行拼接");
			return null;
		}
		//字段集合
		List<String> fieldList = map.get(FIELD_LIST);
		//条件集合
		List<String> queryList = map.get(QUERY_LIST);
		StringBuilder stringBuilder = new StringBuilder(" select ");
		if(fieldList!=null&&fieldList.size()>0){
			for (String str : fieldList) {
				stringBuilder.append(str).append(",");
			}
			// Each expression is followed by a comma, so the last one is deleted to close the
			// select list; fields a and b on table t give select t.a,t.b from t.
			int i = stringBuilder.lastIndexOf(",");
			stringBuilder.deleteCharAt(i);
			stringBuilder.append(" from ").append(model.getModelTable());
			if(queryList!=null&&queryList.size()>0){
				for (String str : queryList) {
					stringBuilder.append(" ").append(str).append(" ");
				}
			}
			querySql=stringBuilder.toString();
			return querySql;
		}else {
			log.error("组装sql语句之查询字段为空");
			return null;
		}
	}

	/**
	 * 组装查询sql语句
	 * @return
	 */
	private String querySqlFieldBySql(Model model){

		// Builds the outer SELECT for SQL-type models: the configured SQL, after data-scope
		// filtering, becomes a subquery aliased sublist, and the selected fields and joins refer
		// to that alias.
		String querySql;
		// Setting the table name to sublist before sqlFieldAndLeftJoin makes every generated
		// column and join condition read sublist.jdbcName, matching the alias appended below. This
		// changes the passed Model object, so later getModelTable calls on it return sublist.
		model.setModelTable("sublist");
		//查询字段和leftJoin
		Map<String, List<String>> map = sqlFieldAndLeftJoin(model);
		if(map==null){
			log.error("模型为sql时 组装sql之前 查询字段或者查询条件为空");
			return null;
		}
		//字段集合
		List<String> fieldList = map.get(FIELD_LIST);
		//条件集合
		List<String> queryList = map.get(QUERY_LIST);
		StringBuilder stringBuilder = new StringBuilder(" select ");
		if(fieldList!=null&&fieldList.size()>0){
			for (String str : fieldList) {
				stringBuilder.append(str).append(",");
			}
			int i = stringBuilder.lastIndexOf(",");
			stringBuilder.deleteCharAt(i);

			//sqlContent 需要添加数据过滤
			String sqlContent= setSqlAddDataScope(model, model.getSqlContent());
			stringBuilder.append(" from ( ").append(sqlContent).append(") sublist");

			if(queryList!=null&&queryList.size()>0){
				for (String str : queryList) {
					stringBuilder.append(" ").append(str).append(" ");
				}
			}
			querySql =stringBuilder.toString();
			return querySql;
		}else{
			log.error("模型为sql时拼接 查询字段为空");
			return null;
		}
	}

	/**
	 * 过滤导出的字段
	 * @param modelId
	 * @return
	 */
	private List<String> queryExportFieldList(Long modelId) {

		// Chooses the export columns: the current user's checked columns from
		// exportColumnFieldService win, otherwise the model's fields with isExport 1 in sort order
		// are used, read through CacheUtil. Returns their jdbcNames, or null when both sources are
		// empty.
		List<ModelField> list = CacheUtil.get(CacheConstant.MODEL_FIELD_ALL_CACHE,CacheConstant.MODEL_FIELD_SHOW_LIST_CACHE,modelId, ()-> modelFieldService.list(Wrappers.<ModelField>lambdaQuery().eq(ModelField::getModelId,modelId).eq(ModelField::getIsExport,1).orderByAsc(ModelField::getSort)));
		List<ModelField> customFieldList = exportColumnFieldService.getCheckedField(AuthUtil.getUserId(), modelId);
		List<ModelField> exportList=new ArrayList<>();
		if(CollectionUtil.isNotEmpty(customFieldList)){
			exportList.addAll(customFieldList);
		}else {
			exportList.addAll(list);
		}
		List<String> fieldList=new ArrayList<>();
		if(exportList!=null&&exportList.size()>0){
			for (ModelField modelField : exportList) {
				fieldList.add(modelField.getJdbcName());
			}
			return fieldList;
		}else{
			log.error("模型id为{}，数据库保存的该模型字段为空",modelId);
			return null;
		}
	}


	/**
	 * model 对应的所有显示字段
	 * @param modelId
	 * @return
	 */
	private List<String> sqlFieldCommentList(Long modelId) {

		// Returns the field comments of shown fields in sort order, used as template header keys;
		// an empty list, not null, when nothing is shown.
		List<ModelField> list = CacheUtil.get(CacheConstant.MODEL_FIELD_ALL_CACHE,CacheConstant.MODEL_FIELD_SHOW_LIST_CACHE,modelId, ()->{
			ModelField queryEntity = new ModelField();
			queryEntity.setModelId(modelId);
			queryEntity.setIsShow(1);
			return modelFieldService.list(Wrappers.<ModelField>lambdaQuery(queryEntity).orderByAsc(ModelField::getSort));
		});
		List<String> fieldList=new ArrayList<>();
		if(list!=null&&list.size()>0){

			for (ModelField modelField : list) {
				fieldList.add(modelField.getFieldComment());
			}
		}else{
			log.error("模型id为{},查询导出表头数据为空",modelId);
		}
		return fieldList;
	}




	/**
	 * 组装sql查询参数
	 * @param model
	 * @return Map
	 */
	private Map<String, List<String>> sqlFieldAndLeftJoin(Model model) {

		// Turns the shown fields of a model, in sort order, into select expressions and LEFT JOIN
		// clauses; fields without refType are selected as modelTable.jdbcName. Missing refContent,
		// a malformed reference or an unknown refType aborts with null, so one bad field disables
		// the whole query.
		List<ModelField> list = CacheUtil.get(CacheConstant.MODEL_FIELD_ALL_CACHE,CacheConstant.MODEL_FIELD_SHOW_LIST_CACHE,model.getId(), ()->{
			ModelField queryEntity = new ModelField();
			queryEntity.setModelId(model.getId());
			queryEntity.setIsShow(1);
			return modelFieldService.list(Wrappers.<ModelField>lambdaQuery(queryEntity).orderByAsc(ModelField::getSort));
		});
		List<String> fieldList=new ArrayList<>();
		List<String> queryList=new ArrayList<>();
		if(list!=null&&list.size()>0){
			// Separate counters keep join aliases unique within one statement: each column
			// reference and each dictionary reference takes the next number of its own counter.
			int joinTableSuffix=0;
			int dictTableSuffix=0;
			for (ModelField modelField : list) {
				if(!StrUtil.hasBlank(modelField.getRefType())){

					String refContent = modelField.getRefContent();
					if(StrUtil.hasBlank(refContent)){
						log.error("请检查配置：导出字段{}缺少引用内容",modelField.getFieldComment());
						return null;
					}
					if(ModelContant.MODEL_FIELD_REF_TYPE_JOIN.equals(modelField.getRefType())){
						//列引用

						String[] split = refContent.split("\\|");
						// Column references use table|keyColumn|displayColumn. For field DEPT_ID
						// on table T_STU with content T_DEPT|ID|NAME, the alias is the last two
						// letters of the table plus the counter, PT0, giving LEFT JOIN T_DEPT PT0
						// ON PT0.ID = T_STU.DEPT_ID and the select item PT0.NAME DEPT_ID.
						if(split.length==3){
							//1 主表 2. 主表id  3左连接显示字段
							//查询字段 left join TB_XS_ZNGL_LZCBDWSJ zn0 on zn0.LZCDZ_ID = TABLE2.ID
							//拼接 主表（model中配置的表str）

							//导出字段
							String tableName=split[0].substring(split[0].length()-2)+(joinTableSuffix++);
							String query = " LEFT JOIN "+split[0]+"  "+tableName+
									" ON "+ tableName+"."+split[1]+" = "+model.getModelTable()+"."+modelField.getJdbcName();
							// The display column is aliased back to the field's jdbcName, so
							// result rows keep the field's column key while holding the referenced
							// text.
							String show=tableName+"."+split[2]+"  "+modelField.getJdbcName();

							fieldList.add(show);
							queryList.add(query);
						}else{
							log.error("请检查配置：配置导出字段{}引用内容不合法",modelField.getFieldComment());
							return null;
						}
					}else if(ModelContant.MODEL_FIELD_REF_TYPE_DICT.equals(modelField.getRefType())){
						//字典引用
						String[] split = refContent.split("\\|");
						// Dictionary references hold a single code. The join matches that code,
						// the field value as dict_key and either system entries or business
						// entries of the model's tenant, and selects dict_value under the field's
						// jdbcName.
						if(split.length==1){
							// 1 字典编码  leftJoin: LEFT JOIN v_dict SY0[表] on SY0.code = 'F090107' and SY0.dict_key = TB_XS_QGKQ_QQKQLMX.CQJLX

							// 别名
							String tableName=ModelContant.SYS_DICT.substring(ModelContant.SYS_DICT.length()-2)+(dictTableSuffix++);
							String sqlTemplate =" LEFT JOIN {} {} ON {}.code = '{}' and {}.dict_key = {}.{} and ( {}.type='sys' or ( {}.type='biz' and {}.tenant_id ='{}')) ";
							String query = StrUtil.format(sqlTemplate,ModelContant.SYS_DICT,tableName,tableName,split[0],tableName,model.getModelTable(),modelField.getJdbcName(),tableName,tableName,tableName,model.getTenantId());
							String show=tableName+".dict_value  "+modelField.getJdbcName();

							fieldList.add(show);
							queryList.add(query);

						}else{
							log.error("请检查配置：配置导出字段{}引用内容不合法",modelField.getFieldComment());
							return null;
						}
					}else if(ModelContant.MODEL_FIELD_REF_TYPE_CUSTOM.equals(modelField.getRefType())){
						//自定义 直接查询

						fieldList.add(model.getModelTable()+"."+modelField.getJdbcName());
					}else {
						log.error("请检查配置：配置导出字段{}引用类型未找到",modelField.getFieldComment());
						return null;
					}
				}else {

					//直接查询字段
					//查询字段
					fieldList.add(model.getModelTable()+"."+modelField.getJdbcName());
				}
			}
			Map<String, List<String>> map=new HashMap<>();
			map.put(FIELD_LIST,fieldList);
			map.put(QUERY_LIST,queryList);
			//清除引用
			list.clear();
			return map;
		}else {
			log.error("查询模型编码为{}对应的配置字段为空，请检查配置",model.getModelCode());
			return null;
		}
	}

	/**
	 * Builds import-template headers: one single-element list per shown field in sort order,
	 * holding the field comment with a * prefix when isRequired is 1. Returns null when no field
	 * is shown.
	 */
	@Override
	public List<List<String>> querySqlNameByTable(Long modelId) {

		List<ModelField> list = CacheUtil.get(CacheConstant.MODEL_FIELD_ALL_CACHE,CacheConstant.MODEL_FIELD_SHOW_LIST_CACHE,modelId,()->{
			ModelField queryEntity = new ModelField();
			queryEntity.setModelId(modelId);
			queryEntity.setIsShow(1);
			return modelFieldService.list(Wrappers.<ModelField>lambdaQuery(queryEntity).orderByAsc(ModelField::getSort));
		});

		List<List<String>>  listHead =new ArrayList<>();
		//表头集合
		if(list!=null&&list.size()>0){
			for (ModelField modelField : list) {

				List<String>  head=new ArrayList<>();
				Integer isRequired = modelField.getIsRequired();
				if("1".equals(String.valueOf(isRequired))){
					head.add("*"+modelField.getFieldComment());
				}else {
					head.add(modelField.getFieldComment());
				}
				listHead.add(head);
			}
		}else{
			log.error("查询导入模板中的表头集合为空（有序）");
			return null;
		}
		return listHead;
	}

	/**
	 * Export headers drawn from the same sources as queryExportFieldList: the user's checked
	 * columns if any, else the model's export fields in sort order. Each header is the field
	 * comment alone, with no required marker; null when both sources are empty.
	 */
	@Override
	public List<List<String>> queryExportHeaderByTable(Long modelId) {
		List<ModelField> list = CacheUtil.get(CacheConstant.MODEL_FIELD_ALL_CACHE,CacheConstant.MODEL_FIELD_EXPORT_LIST_CACHE,modelId,()->{
			return modelFieldService.list(Wrappers.<ModelField>lambdaQuery()
				.eq(ModelField::getModelId, modelId)
				.eq(ModelField::getIsExport, 1)
				.orderByAsc(ModelField::getSort));
		});

		List<ModelField> customFieldList = exportColumnFieldService.getCheckedField(AuthUtil.getUserId(), modelId);
		List<ModelField> exportList=new ArrayList<ModelField>();
		if(CollectionUtil.isNotEmpty(customFieldList)){
			exportList.addAll(customFieldList);
		}else {
			exportList.addAll(list);
		}
		List<List<String>>  listHead =new ArrayList<>();
		//表头集合
		if(exportList!=null&&!exportList.isEmpty()){
			exportList.forEach(modelField -> {
				List<String>  head=new ArrayList<>();
				head.add(modelField.getFieldComment());
				listHead.add(head);
			});
		}else{
			log.error("查询导出的表头集合为空（有序）");
			return null;
		}
		return listHead;
	}

	/**
	 * 查询条件列表
	 * @param groupCode
	 * @return
	 */
	@Override
	public Map<String, Object> getSearchQueryList(String groupCode) {

		// Builds select-box configs for the search form of a field group: each auth field flagged
		// as a search query becomes an entry keyed by fieldCode with an empty value, its fieldName
		// as placeholder, the options of its dictCode and a fixed width. Returns null when the
		// group has no such fields.
		AuthFieldVO authFieldVO=new AuthFieldVO();
		authFieldVO.setGroupCode(groupCode);
		//isSearchQuery 是否是查询条件字段（1.是;0.否）
		authFieldVO.setIsSearchQuery("1");
		List<AuthFieldVO> authFieldVOList = authFieldService.selectByCondition(authFieldVO);
		if(authFieldVOList!=null&&authFieldVOList.size()>0){
			Map<String, Object>  searchQueryMap=new HashMap<>();
			for (AuthFieldVO authField : authFieldVOList) {
				//如果配置的有字典则需要查询出字典的值
				String dictCode = authField.getDictCode();
				List<Map<String, String>> dictList = authFieldService.getDictList(dictCode);
				Map<String, Object>  mapValue=new HashMap<>();

				mapValue.put("value","");
				mapValue.put("placeholder",authField.getFieldName());
				//select值
				mapValue.put("type","select");
				mapValue.put("options",dictList);
				mapValue.put("width","192");
				searchQueryMap.put(authField.getFieldCode(),mapValue);
			}
			return searchQueryMap;
		}else {
			log.error("获取查询条件List集合 为空");
			return null;
		}
	}


	/**
	 * 生成表头List
	 * @param modelCode
	 * @return
	 */
	@Override
	public List<Map<String,String>>  getShowHeadList(String modelCode) {
		// Resolves the model by code and delegates; an unknown code gives null.
		Model byModelCode = modelService.getByModelCode(modelCode);
		if (byModelCode==null){
			return null;
		}
		return getShowHeadList(byModelCode.getId());
	}


	/**
	 * Returns label and prop pairs, field comment and jdbcName, for shown fields in sort order, so
	 * prop matches the column keys of the query rows; null when nothing is shown.
	 */
	@Override
	public List<Map<String,String>>  getShowHeadList(Long modelId) {

		List<ModelField> list = CacheUtil.get(CacheConstant.MODEL_FIELD_ALL_CACHE,CacheConstant.MODEL_FIELD_SHOW_LIST_CACHE,modelId, ()->{
			ModelField query = new ModelField();
			query.setModelId(modelId);
			query.setIsShow(1);
			return modelFieldService.list(Wrappers.<ModelField>lambdaQuery(query).orderByAsc(ModelField::getSort));
		});

		//返回map集合
		List<Map<String,String>>  headList=new ArrayList<>();
		if(list!=null&&list.size()>0){

			for (ModelField modelField : list) {
				Map<String,String>  map=new HashMap<>();
				map.put("label",modelField.getFieldComment());
				map.put("prop",modelField.getJdbcName());
				headList.add(map);
			}
		}else{
			log.error("获取表头Map集合(无序) 为空");
			return null;
		}
		return headList;
	}
	/**
	 * 获取表头集合
	 *
	 * @param modelId
	 * @return
	 */
	@Override
	public Map<String,String> getHeadsList(Long modelId){

		// Maps each shown field's comment to its header text, with a * prefix for required fields;
		// null when nothing is shown.
		List<ModelField> list = CacheUtil.get(CacheConstant.MODEL_FIELD_ALL_CACHE,CacheConstant.MODEL_FIELD_SHOW_LIST_CACHE,modelId, ()->{
			//获取显示（用于查询和导入导出）的所有字段
			ModelField query = new ModelField();
			query.setModelId(modelId);
			query.setIsShow(1);
			return modelFieldService.list(Wrappers.<ModelField>lambdaQuery(query).orderByAsc(ModelField::getSort));
		});

		//HashMap不保证顺序，所以排序失效。
		Map<String,String>  heads=new HashMap<>();
		//表头集合
		if(list!=null&&list.size()>0){
			for (ModelField modelField : list) {
				Integer isRequired = modelField.getIsRequired();
				if("1".equals(String.valueOf(isRequired))){
					heads.put(modelField.getFieldComment(),"*"+modelField.getFieldComment());
				}else {
					heads.put(modelField.getFieldComment(),modelField.getFieldComment());
				}
			}
		}else{
			log.error("获取表头Map集合(无序) 为空");
			return null;
		}
		return heads;
	}

	/**
	 * 解析数据，通过sql导入数据
	 * @param listData
	 * @param model
	 * @param currentUser
	 * @return
	 */
	@Override
	public int importData(List<Map<String, String>> listData, Model model, BladeUser currentUser) throws SQLException {

		//校验参数结构：
		if(currentUser==null){
			// Without a user the tenant and creator columns cannot be filled, so nothing is
			// inserted and 0 is returned.
			log.error("导入失败，传递的当前用户为空");
			return 0;
		}
		// Each row maps header text (field comment) to cell text, and every key must be a field
		// comment of the model. Reference lookups and the insert share one DBConfigBuilder
		// connection, closed after insertBatch, and the method returns the count insertBatch
		// reports.
		if(listData!=null&&listData.size()>0){
			//查询字典字段 和 关联字段的配置
			Map<String,ModelField>  refFiled=getRefFiled(model);
			//查询数据源
			Datasource datasource = datasourceService.getById(model.getDatasourceId());
			//连接数据源
			DBConfigBuilder configBuilder = DBUtils.getConfigBuilder(datasource);
			//需要校验的字段集合(Map 字段名称，支持List)
			Map<String,Object> validateFiled=getValidateFiled(refFiled,configBuilder,model);
			List<List<String>> listFields=new ArrayList<>();
			List<List<Object>> listValues=new ArrayList<>();
			for (Map<String, String> map : listData) {
				List<String> fields=new ArrayList<>();
				List<Object> values=new ArrayList<>();
				//遍历导入的map
				for (Map.Entry<String,String> entity: map.entrySet()){
					String key = entity.getKey();
					ModelField modelField = refFiled.get(key);
					String refType = modelField.getRefType();
					if(!StrUtil.hasBlank(refType)){
						// For referenced fields the label is swapped for its stored key; a label
						// missing from the lookup gives the text null. Replacing an existing key's
						// value is not a structural change, so writing into map during the
						// entrySet loop is allowed.
						Object obj = validateFiled.get(key);
						if(obj instanceof Map){
							//需要校验字典
							Map<String,String> refMap = (Map<String,String>) obj;
							String  ref=String.valueOf(refMap.get(entity.getValue()));
							map.put(key,ref);
						}
					}
					String jdbcName = modelField.getJdbcName();
					fields.add(jdbcName);
					Integer isDecode = modelField.getIsDecode();
					// Encryption happens before type conversion, so encrypted fields are stored as
					// the marked cipher text.
					map.put(key,setEncryptString(map.get(key), String.valueOf(isDecode)));
					Object object = getTypeConvertDataForImport(map.get(key),modelField.getFieldType());
					values.add(object);
				}
				//处理数据权限字段和虚拟字段
				Set<String> set=new HashSet<>(fields);
				// System columns are appended or overwritten per row: ID gets a new IdWorker id in
				// both branches, so an imported ID is discarded, while TENANT_ID, IS_DELETED,
				// CREATE_USER and CREATE_TIME take the user's tenant, 0, the user id and the
				// current time.
				if(!set.contains("ID")){
					fields.add("ID");
					values.add(IdWorker.getId());
				}else {
					int i = fields.indexOf("ID");
					//更新值
					values.set(i, IdWorker.getId());
				}
				if(!set.contains("TENANT_ID")){
					fields.add("TENANT_ID");
					values.add(currentUser.getTenantId());
				}else {
					int i = fields.indexOf("TENANT_ID");
					values.set(i, currentUser.getTenantId());
				}
				if(!set.contains("IS_DELETED")){
					fields.add("IS_DELETED");
					values.add(0);
				}else {
					int i = fields.indexOf("IS_DELETED");
					values.set(i, 0);
				}
				if(!set.contains("CREATE_USER")){
					fields.add("CREATE_USER");
					values.add(currentUser.getUserId());
				}else {
					int i = fields.indexOf("CREATE_USER");
					values.set(i, currentUser.getUserId());
				}
				if(!set.contains("CREATE_TIME")){
					fields.add("CREATE_TIME");
					values.add(new java.sql.Timestamp(DateUtil.current()));
				}else {
					int i = fields.indexOf("CREATE_TIME");
					values.set(i, new java.sql.Timestamp(DateUtil.current()));
				}
				listValues.add(values);
				listFields.add(fields);
			}
			//写入数据
			//编译查询语法
			String sql=assembleSqlString(listFields,model);
			// assembleSqlString takes the column list from the first row only, so every row must
			// yield the same fields in the same order for the values to line up with the ?
			// markers.
			log.info("批处理预编译语句{}",sql);
			int insert = configBuilder.insertBatch(sql, listValues);
			configBuilder.closeConn();
			log.info("关闭批处理连接");
			return insert;
		}else {
			log.error("导入失败，传递的导入集合为空");
			return 0;
		}
	}

	/**
	 * 生成下拉树
	 * @param tree_map
	 * @return
	 */
	@Override
	public List<DeptTreeVO> treeByRollStudents(List<Map<String, Object>> tree_map) {
		// Builds a two-level tree from query rows: distinct PYCCM codes become top nodes titled by
		// NAME, and distinct DEPT_ID values become their children titled by DWMC. Both codes are
		// parsed with Long.valueOf, so they must be numeric strings; rows without PYCCM add no top
		// node and rows without DEPT_ID add no child.
		List<DeptTreeVO> treeVOList = new ArrayList<>();

		if(tree_map!=null && !tree_map.isEmpty()){

			//生成培养层次
			for (Map<String, Object> map : tree_map){
				String trainingLevel = (String) map.get("PYCCM");
				String name = (String) map.get("NAME");
				//判断是否有父级
				if(StringUtils.isNotBlank(trainingLevel)){
					//是否已经添加
					if(treeVOList.stream().noneMatch(treeVO -> treeVO.getId().toString().equals(trainingLevel))){
						// The first row seen for a PYCCM code sets the node's name; later rows
						// with the same code are skipped by the id check above.
						DeptTreeVO trainingLevelNode = new DeptTreeVO();
						trainingLevelNode.setTitle(name);
						trainingLevelNode.setLabel(name);
						trainingLevelNode.setValue(Long.valueOf(trainingLevel));
						trainingLevelNode.setId(Long.valueOf(trainingLevel));
						trainingLevelNode.setKey(Long.valueOf(trainingLevel));
						trainingLevelNode.setLevel("LEVEL_TRAINING");
						treeVOList.add(trainingLevelNode);
					}
				}
			}

			//生成部门
			if(treeVOList!=null && !treeVOList.isEmpty()){
				// Second pass: for each level node every row is scanned again; a row attaches to
				// the node whose id string equals its PYCCM, and a DEPT_ID already among that
				// node's children is not added twice.
				treeVOList.forEach(dept -> {
					for(Map<String, Object> map : tree_map){
						String trainingLevel = (String) map.get("PYCCM");
						String deptId  = (String) map.get("DEPT_ID");
						String deptName = (String) map.get("DWMC");
						if(StringUtils.isNotBlank(deptId)){
							if(dept.getId().toString().equals(trainingLevel)){
								if(!dept.getChildren().stream().anyMatch(treeVO -> treeVO.getId().toString().equals(deptId))){
									DeptTreeVO deptNode = new DeptTreeVO();
									deptNode.setParentId(Long.valueOf(trainingLevel));
									deptNode.setTitle(deptName);
									deptNode.setLabel(deptName);
									deptNode.setValue(Long.valueOf(deptId));
									deptNode.setId(Long.valueOf(deptId));
									deptNode.setKey(Long.valueOf(deptId));
									deptNode.setLevel(DeptConstant.LEVEL_DEPT);
									dept.getChildren().add(deptNode);
								}
							}
						}
					}
				});
			}
		}
		return treeVOList;
	}

	/**
	 * 拼接sql
	 * @param listFields
	 * @param model
	 * @return
	 */
	private String assembleSqlString(List<List<String>> listFields, Model model) {
		// Builds insert into table(c1,c2) values (?,?) with one ? per column of the first row;
		// columns ID and NAME on table T give insert into T(ID,NAME) values (?,?). Needs at least
		// one row, which importData checks before calling.
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("insert into ").append(model.getModelTable());
		stringBuilder.append("(");
		List<String> field = listFields.get(0);
		for (String s : field) {
			stringBuilder.append(s).append(",");
		}
		int i = stringBuilder.lastIndexOf(",");
		stringBuilder.deleteCharAt(i);
		stringBuilder.append(") values (");

		for (int j = 0; j < field.size(); j++) {
			stringBuilder.append("?").append(",");
		}
		int j = stringBuilder.lastIndexOf(",");
		stringBuilder.deleteCharAt(j);
		stringBuilder.append(")");
		return stringBuilder.toString();
	}


	/**
	 * 获得所有字段对应的字段配置
	 * @param model
	 * @return
	 */
	private Map<String,ModelField>  getRefFiled(Model model) {
		// Maps field comment to field configuration for all fields of the model, read under
		// MODEL_FIELD_LIST_CACHE. Two fields with the same comment collapse to the later one in
		// sort order, and a model without fields gives an empty map.
		Map<String,ModelField> maps=new HashMap<>();


		List<ModelField> list = CacheUtil.get(CacheConstant.MODEL_FIELD_ALL_CACHE,CacheConstant.MODEL_FIELD_LIST_CACHE,model.getId(), ()-> {
			ModelField queryEntity = new ModelField();
			queryEntity.setModelId(model.getId());
			return modelFieldService.list(Wrappers.<ModelField>lambdaQuery(queryEntity).orderByAsc(ModelField::getSort));
		});
		if(list!=null&&list.size()>0){
			for (ModelField modelField : list) {
				maps.put(modelField.getFieldComment(),modelField);
			}
		}else{
			log.error("获取获取所有标题的对应的字段配置为空 modelId 为{}",model.getId());
			return maps;
		}
		return maps;
	}

	/**
	 * 获得所有字段对应的字段配置
	 * @param model
	 * @return
	 */
	private Map<String,ModelField>  getRefFiledForJDbcName(Model model) {
		// Same field list keyed by jdbcName to match query result columns; callers upper-case the
		// column key, so a lookup succeeds only when jdbcName is stored in upper case.
		Map<String,ModelField> maps=new HashMap<>();

		List<ModelField> list = CacheUtil.get(CacheConstant.MODEL_FIELD_ALL_CACHE,CacheConstant.MODEL_FIELD_LIST_CACHE,model.getId(), ()->{
			ModelField queryEntity = new ModelField();
			queryEntity.setModelId(model.getId());
			return modelFieldService.list(Wrappers.<ModelField>lambdaQuery(queryEntity).orderByAsc(ModelField::getSort));
		});
		if(list!=null&&list.size()>0){
			for (ModelField modelField : list) {
				maps.put(modelField.getJdbcName(),modelField);
			}
		}else{
			log.error("获取所有字段 对应的字段配置为空 modelId={}",model.getId());
			return maps;
		}
		return maps;
	}

	@Override
	public List<String> getRequiredFields(Model model) {
		// Collects, in sort order, the comments of all fields whose isRequired is 1.
		List<String> listRequiredFields = new ArrayList<>();
		List<ModelField> list = CacheUtil.get(CacheConstant.MODEL_FIELD_ALL_CACHE,CacheConstant.MODEL_FIELD_LIST_CACHE,model.getId(), ()-> {
			ModelField queryEntity = new ModelField();
			queryEntity.setModelId(model.getId());
			return modelFieldService.list(Wrappers.<ModelField>lambdaQuery(queryEntity).orderByAsc(ModelField::getSort));
		});
		if(list != null && list.size() > 0){
			for (ModelField modelField : list) {
				if(modelField.getIsRequired()==Integer.parseInt("1")){
					listRequiredFields.add(modelField.getFieldComment());
				}
			}
		}else {
			log.info("获取必填字段为空");
			return listRequiredFields;
		}
		return listRequiredFields;
	}

	/**
	 * 获得字典对
	 * @param fieldMap
	 * @param configBuilder
	 * @param model
	 * @return
	 */
	private Map<String,Object> getValidateFiled(Map<String, ModelField> fieldMap,
												DBConfigBuilder configBuilder, Model model) throws SQLException {
		// Builds, per referenced field keyed by field comment, a map from display label to stored
		// key for importData. Dictionary codes read dict_value to dict_key from
		// ModelContant.SYS_DICT for non-deleted system entries or the model tenant's business
		// entries, leaving out dict_key -1. Column references read displayColumn to keyColumn from
		// the referenced table; custom, malformed and unknown references are skipped.
		Map<String, Object> refMaps=new HashMap<>();
		for (Map.Entry<String, ModelField> entity : fieldMap.entrySet()) {

			String key = entity.getKey();
			ModelField modelField = entity.getValue();
			String refType = modelField.getRefType();
			//引用内容
			String refContent = modelField.getRefContent();
			if(StrUtil.hasBlank(refType)||StrUtil.hasBlank(refContent)){
				continue;
			}
			String[] split = refContent.split("\\|");
			if(ModelContant.MODEL_FIELD_REF_TYPE_DICT.equals(refType)){
				if(split.length==1){
					String  sqlTemplate="select dict_value,dict_key from {} where dict_key!='-1' and is_deleted = 0 and code='{}' and " +
						"(type='sys' or (type='biz' and tenant_id= '{}'))";
					String  sql = StrUtil.format(sqlTemplate,ModelContant.SYS_DICT,split[0],model.getTenantId());
					List<Map<String,Object>> query=configBuilder.query(sql);
					HashMap<String,Object> maps=new HashMap<>();
					for (Map<String, Object> map : query) {
						// Result keys are read upper-cased. When two keys share a label the later
						// row wins, so each label maps to one key.
						String dictValue = String.valueOf(map.get("dict_value".toUpperCase()));
						String dictKey=  String.valueOf(map.get("dict_key".toUpperCase()));
						maps.put(dictValue,dictKey);
					}
					refMaps.put(key,maps);
				}else{
					continue;
				}
			}else if(ModelContant.MODEL_FIELD_REF_TYPE_JOIN.equals(refType)){
				if(split.length==3){
					String  sqlTemplate="select {} ,{} from {} where is_deleted = 0 " + "and {} is not null";

					String  sql = StrUtil.format(sqlTemplate,split[1],split[2],split[0],split[1]);
					List<Map<String,Object>> query=configBuilder.query(sql);
					HashMap<String,Object> maps=new HashMap<>();
					for (Map<String, Object> map : query) {
						String refFiled= String.valueOf(map.get(split[1].toUpperCase()));
						String showFiled= String.valueOf(map.get(split[2].toUpperCase()));
						// Null key or label columns become empty strings rather than the text
						// null.
						refFiled= "null".equals(refFiled)?"":refFiled;
						showFiled="null".equals(showFiled)?"":showFiled;
						maps.put(showFiled,refFiled);
					}
					refMaps.put(key,maps);
				}else{
					continue;
				}
			}else if(ModelContant.MODEL_FIELD_REF_TYPE_CUSTOM.equals(refType)){
				continue;
			}else {
				log.error("未知的引用类型，请检查配置项");
				continue;
			}
		}
		return refMaps;
	}

	/**
	 * 获得字典对
	 * @param fieldMap
	 * @param configBuilder
	 * @param model
	 * @return
	 */
	private Map<String,Object> getValidateFiledForDict(Map<String, ModelField> fieldMap,
												DBConfigBuilder configBuilder, Model model) throws SQLException {
		// Variant for the export template: same queries, but each referenced field maps to the
		// list of its display labels in query order. A referenced field with blank refContent is
		// logged before it is skipped.
		Map<String, Object> refMaps=new HashMap<>();
		for (Map.Entry<String, ModelField> entity : fieldMap.entrySet()) {

			String key = entity.getKey();
			ModelField modelField = entity.getValue();
			String refType = modelField.getRefType();
			//引用内容
			String refContent = modelField.getRefContent();
			if(StrUtil.hasBlank(refType)){
				continue;
			}
			if (StrUtil.hasBlank(refContent)){
				log.error("引用内容不能为空，请检查配置");
				continue;
			}
			String[] split = refContent.split("\\|");
			if(ModelContant.MODEL_FIELD_REF_TYPE_DICT.equals(refType)){
				if(split.length==1){
					String  sqlTemplate="select dict_value,dict_key from {} where dict_key!='-1' and is_deleted = 0 and code= '{}'"+
						" and (type='sys' or (type='biz' and tenant_id= '{}'))";
					String  sql = StrUtil.format(sqlTemplate,ModelContant.SYS_DICT,split[0],model.getTenantId());
					List<Map<String,Object>> query=configBuilder.query(sql);
					List<String> list=new ArrayList<>();
					for (Map<String, Object> map : query) {
						String dictValue = String.valueOf(map.get("dict_value".toUpperCase()));
						list.add(dictValue);
					}
					refMaps.put(key,list);
				}else{
					continue;
				}
			}else if(ModelContant.MODEL_FIELD_REF_TYPE_JOIN.equals(refType)){
				if(split.length==3){
					String  sqlTemplate="select {} ,{} from {} where is_deleted = 0 " + "and {} is not null";

					String  sql = StrUtil.format(sqlTemplate,split[1],split[2],split[0],split[1]);
					List<Map<String,Object>> query=configBuilder.query(sql);
					List<String> list=new ArrayList<>();
					for (Map<String, Object> map : query) {
					String showFiled= String.valueOf(map.get(split[2].toUpperCase()));
					showFiled="null".equals(showFiled)?"":showFiled;
					list.add(showFiled);
					}
					refMaps.put(key,list);
				}else{
					continue;
				}
			}else if(ModelContant.MODEL_FIELD_REF_TYPE_CUSTOM.equals(refType)){
				continue;
			}else {
				log.error("未知的引用类型，请检查配置项");
				continue;
			}
		}
		return refMaps;
	}
	/**
	 * 处理从表头查询的宿舍数据权限sql
	 * @param originalSql
	 * @param bladeUser
	 * @return
	 */
	public String getDormDataScopeSql(String originalSql, BladeUser bladeUser){
		// Keeps a row of the wrapped query when its building_id, unit_id, floor_id or room_id is
		// among the user's dorm_user_building entries of the matching resource type; the four
		// conditions are joined with or, and the user id is written into the SQL text.
		StringBuffer result = new StringBuffer();
		result.append(" select * from (").append(originalSql).append(") scope ");

		result.append(" where scope.building_id in (SELECT BUILDING_ID FROM dorm_user_building where is_deleted = 0 and " +
				"user_id = '"+bladeUser.getUserId()+"' and resources_type = 'building')");

		result.append(" or scope.unit_id in (SELECT BUILDING_ID FROM dorm_user_building where is_deleted = 0 and " +
				"user_id = '"+bladeUser.getUserId()+"' and resources_type = 'unit')");

		result.append(" or scope.floor_id in (SELECT BUILDING_ID FROM dorm_user_building where is_deleted = 0 and " +
				"user_id = '"+bladeUser.getUserId()+"' and resources_type = 'floor')");

		result.append(" or scope.room_id in (SELECT BUILDING_ID FROM dorm_user_building where is_deleted = 0 and " +
				"user_id = '"+bladeUser.getUserId()+"' and resources_type = 'room')");

		return result.toString();
	}

	/**
	 * Wraps originalSql as scope and adds one condition per data scope, joined with or when isOr
	 * is true and with and otherwise. A sensitive menu with no scopes returns a query with 1=2
	 * that matches no rows; no scopes and no sensitivity return the SQL unchanged.
	 */
	public String getDataScopeSql(String originalSql,boolean hasSensitive,List<DataScope> dataScopeList,BladeUser bladeUser,boolean isOr){

		String result="";
		if(hasSensitive && CollectionUtil.isEmpty(dataScopeList)){
			//无权限，取不到数据
			String selectSql = " select * from ({}) scope where  1=2";
			result= StringUtil.format(selectSql,originalSql);
			return result;
		}
		if(CollectionUtil.isEmpty(dataScopeList)){
			//无敏感数据字段,且无数据权限设置。不需要进行过滤
			result=originalSql;
			return result;
		}
		String andOr = isOr?"or":"and";
		String selectSql = " select * from ({}) scope where  ";
		// Every condition is appended with a leading connector and the first one is removed at the
		// end; OWN on create_user for user 5 then OWN_DEPT on dept_id for department 7 yields
		// where scope.create_user in (5) or scope.dept_id in (7).
		StringBuffer whereSql = new StringBuffer();
		String paramSql = " "+ andOr +" scope.{} in ({}) ";
		for(DataScope ds:dataScopeList){
			Integer scopeRule = ds.getScopeType();
			DataScopeEnum scopeTypeEnum = DataScopeEnum.of(scopeRule);
			List<Long> ids =new ArrayList<>();
			if(DataScopeEnum.ALL == scopeTypeEnum){
				// ALL adds 1=1, which under or lets every row through.
				whereSql.append(andOr).append(" 1=1 ");
			}else if(DataScopeEnum.CUSTOM == scopeTypeEnum){
				// CUSTOM resolves placeholders in scopeValue from the user's bean properties and
				// removes the word where so the text fits inside the parentheses.
				String customSql = PlaceholderUtil.getDefaultResolver()
					.resolveByMap(ds.getScopeValue(), BeanUtil.toMap(bladeUser));
				whereSql.append(StringUtil.format(" "+ andOr +" ({})", customSql.replace("where", "")));
			}else if(DataScopeEnum.OWN == scopeTypeEnum){
				ids.add(bladeUser.getUserId());
				whereSql.append( StringUtil.format(paramSql, ds.getScopeColumn(), StringUtil.join(ids)));
			}else if(DataScopeEnum.OWN_DEPT == scopeTypeEnum){
				ids.addAll(Func.toLongList(bladeUser.getDeptId()));
				whereSql.append(StringUtil.format(paramSql, ds.getScopeColumn(), StringUtil.join(ids)));
			}else if(DataScopeEnum.OWN_DEPT_CHILD == scopeTypeEnum){
				// Children are fetched per department from sysClient; a failed or empty response
				// adds no children.
				List<Long> deptIds=Func.toLongList(bladeUser.getDeptId());
				ids.addAll(deptIds);
				deptIds.forEach(deptId->{
					R<List<Dept>> deptChild = sysClient.getDeptChild(deptId);
					if(deptChild.isSuccess() && deptChild.getData()!=null && deptChild.getData().size()>0){
						deptChild.getData().forEach(dept -> {
							ids.add(dept.getId());
						});
					}
				});
				whereSql.append(StringUtil.format(paramSql, ds.getScopeColumn(), StringUtil.join(ids)));
			}else if(DataScopeEnum.TEACHER_CLASSES == scopeTypeEnum) {
				//教学班级
				if ("headmaster".equals(AuthUtil.getUserRole())){
					// For the headmaster role only head-master class assignments count, other
					// roles use every class the user teaches, and no class gives 0 so the IN list
					// is not empty.
					List<ClassTeacher> classTeacherList = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery()
						.eq(ClassTeacher::getTeacherId,bladeUser.getUserId())
						.eq(ClassTeacher::getType,CommonConstant.HEAD_MASTER_CLASS));
					if(classTeacherList!=null && classTeacherList.size()>0){
						for(ClassTeacher classTeacher:classTeacherList){
							ids.add(classTeacher.getClassId());
						}
					}else{
						ids.add(0L);
					}
				}else {
					List<ClassTeacher> classTeacherList = classTeacherService.list(Wrappers.<ClassTeacher>lambdaQuery()
						.eq(ClassTeacher::getTeacherId,bladeUser.getUserId()));
					if(classTeacherList!=null && classTeacherList.size()>0){
						for(ClassTeacher classTeacher:classTeacherList){
							ids.add(classTeacher.getClassId());
						}
					}else{
						ids.add(0L);
					}
				}
				whereSql.append(StringUtil.format(paramSql, ds.getScopeColumn(), StringUtil.join(ids)));
			}else if(DataScopeEnum.BUILDING_ADMIN == scopeTypeEnum){
				//宿管部楼栋管理员
				List<Long> buildingIds = scopeModelHandler.getAdminBuildingIds(bladeUser.getUserId());
				// An empty id list is replaced by 0, keeping the IN clause well formed.
				if(buildingIds==null || buildingIds.size()==0){
					buildingIds = new ArrayList<>();
					buildingIds.add(0L);
				}
				ids.addAll(buildingIds);
				whereSql.append( StringUtil.format(paramSql, ds.getScopeColumn(), StringUtil.join(ids)));
			}else if (DataScopeEnum.DEPT_MANAGER == scopeTypeEnum) {
				//获取管理的部门
				List<Long> deptIds = scopeModelHandler.getManagerDeptIds(bladeUser.getUserId());
				// Managed departments are widened with the ancestors of each one from
				// scopeModelHandler.
				if(deptIds!=null && deptIds.size()>0){
					ids.addAll(deptIds);
					deptIds.forEach(deptId->{
						List<Long> deptIdList = scopeModelHandler.getDeptAncestors(deptId);
						ids.addAll(deptIdList);
					});
				}else{
					ids.add(0L);
				}
				whereSql.append( StringUtil.format(paramSql, ds.getScopeColumn(), StringUtil.join(ids)));
			}else if (DataScopeEnum.GRADE_TEACHER_CLASSES == scopeTypeEnum) {
				//辅导员管理的年级下班级权限
				List<Long> classIds = scopeModelHandler.getGradeClassIds(bladeUser.getUserId());
				if(classIds==null || classIds.size()==0){
					classIds = new ArrayList<>();
					classIds.add(0L);
				}
				ids.addAll(classIds);
				whereSql.append( StringUtil.format(paramSql, ds.getScopeColumn(), StringUtil.join(ids)));
			}else if(DataScopeEnum.GRADUATE_ADMIN == scopeTypeEnum){
				//毕业生管理权限
				return sqlGraduateCondition(bladeUser, originalSql);
			}
		}
		// GRADUATE_ADMIN returns from inside the loop, so conditions gathered for other scopes are
		// not used. replaceFirst takes a regular expression; with or or and it removes the
		// connector at the start of the first condition.
		result= StringUtil.format(selectSql,originalSql)+whereSql.toString().replaceFirst(andOr,"");
		return result;
	}

	/**
	 * 处理毕业生管理的数据权限sql
	 * @param bladeUser
	 * @param originalSql
	 * @return
	 */
	public String sqlGraduateCondition(BladeUser bladeUser, String originalSql){
		// Keeps rows whose dept_id and training_level both appear in the user's
		// BASE_TRAINING_LEVEL_MANAGER entries as teacher; the two conditions are joined with and
		// but are checked independently, not as a pair from one entry.
		StringBuffer result = new StringBuffer();
		result.append(" select * from (").append(originalSql).append(") scope ");

		result.append(" where scope.dept_id in (SELECT dept_id FROM BASE_TRAINING_LEVEL_MANAGER where is_deleted = 0 and " +
			"teacher_id = '"+bladeUser.getUserId()+"')");

		result.append(" and scope.training_level in (SELECT training_level FROM BASE_TRAINING_LEVEL_MANAGER where is_deleted = 0 and " +
			"teacher_id = '"+bladeUser.getUserId()+"')");

		return result.toString();
	}
}
