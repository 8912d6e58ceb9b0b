/*
 * Static helpers that turn a Datasource record into database metadata and into SQL that can be
 * run. getConfigBuilder picks the dialect from the driver class, builds generator configs and
 * takes a pooled Druid data source from DataSourcePoolService, which is fetched lazily from
 * Spring. The table, column and check methods each build a DBConfigBuilder, make one call on it,
 * then close its connection. getCheckSql wraps user SQL so it yields columns but no rows.
 * replaceParam and replaceParamSqlRunner fill #{}/${} placeholders, either inlined as quoted
 * values or as ? markers with an ordered value list, then strip conditions left unfilled and patch
 * the WHERE clause.
 */
package com.drarara.basedata.util;

import cn.hutool.core.util.StrUtil;

import com.alibaba.cloud.commons.lang.StringUtils;
import com.alibaba.druid.pool.DruidDataSource;
import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.generator.config.DataSourceConfig;
import com.baomidou.mybatisplus.generator.config.StrategyConfig;
import com.baomidou.mybatisplus.generator.config.converts.MySqlTypeConvert;
import com.baomidou.mybatisplus.generator.config.converts.OracleTypeConvert;
import com.baomidou.mybatisplus.generator.config.converts.PostgreSqlTypeConvert;
import com.baomidou.mybatisplus.generator.config.po.TableField;
import com.baomidou.mybatisplus.generator.config.po.TableInfo;
import com.baomidou.mybatisplus.generator.config.rules.NamingStrategy;
import com.drarara.basedata.db.DBConfigBuilder;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.service.DataSourcePoolService;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.core.tool.utils.StringUtil;

/**
 * @ClassName DBUtils
 */
public class DBUtils {

	/**
	 * Cached service shared by every static method; it stays null until getDataSourcePoolService
	 * first runs.
	 */
	private static DataSourcePoolService dataSourcePoolService;

	/**
	 * Looks the bean up in the Spring context on first use and reuses it afterwards, so the
	 * context must already be started before any method here is called.
	 */
	private static DataSourcePoolService getDataSourcePoolService() {
		if (dataSourcePoolService == null) {
			dataSourcePoolService = SpringUtil.getBean(DataSourcePoolService.class);
		}
		return dataSourcePoolService;
	}

	/**
	 * 获取数据库配置
	 *
	 * @param datasource
	 * @return
	 */
	public static DBConfigBuilder getConfigBuilder(Datasource datasource) {
		StrategyConfig strategy = new StrategyConfig();
		/**
		 * 表名字段名带下划线转驼峰
		 */
		strategy.setNaming(NamingStrategy.underline_to_camel);
		strategy.setColumnNaming(NamingStrategy.underline_to_camel);
		DataSourceConfig datasourceConfig = new DataSourceConfig();
		String driverName = datasource.getDriverClass();
		// Dialect is chosen by whether the driver class text contains the name DbType reports,
		// e.g. "com.mysql.cj.jdbc.Driver" contains "mysql"; any driver matching neither MySQL nor
		// PostgreSQL falls through to the Oracle branch.
		if (StringUtil.containsAny(driverName, DbType.MYSQL.getDb())) {
			datasourceConfig.setDbType(DbType.MYSQL);
			datasourceConfig.setTypeConvert(new MySqlTypeConvert());
		} else if (StringUtil.containsAny(driverName, DbType.POSTGRE_SQL.getDb())) {
			datasourceConfig.setDbType(DbType.POSTGRE_SQL);
			datasourceConfig.setTypeConvert(new PostgreSqlTypeConvert());
		} else {
			datasourceConfig.setDbType(DbType.ORACLE);
			datasourceConfig.setTypeConvert(new OracleTypeConvert());
			// Oracle is the only branch that sets a schema, taken as the upper-cased login user,
			// so a null username throws here.
			datasourceConfig.setSchemaName(datasource.getUsername().toUpperCase());
		}
		datasourceConfig.setDriverName(driverName);
		datasourceConfig.setUrl(datasource.getUrl());
		datasourceConfig.setUsername(datasource.getUsername());
		datasourceConfig.setPassword(datasource.getPassword());

		// The builder gets both the generator config and the pooled data source for the same
		// Datasource, so metadata reads go through the pool.
		DruidDataSource druidDataSource = getDataSourcePoolService().getByDataSource(datasource);

		return new DBConfigBuilder(null, datasourceConfig, druidDataSource, strategy, null, null);
	}

	/**
	 * 获取连接
	 *
	 * @param datasource
	 * @return
	 */
	public static Connection getConnection(Datasource datasource) throws SQLException {
		// The connection is borrowed from the pool; the caller owns it and must close it to give
		// it back.
		return getDataSourcePoolService().getByDataSource(datasource).getConnection();
	}

	/**
	 * 通过表名 获取 表字段与表注释
	 *
	 * @param datasource
	 * @param tableName
	 * @return
	 */
	public static TableInfo getTableInfoByTable(Datasource datasource, String tableName) {
		DBConfigBuilder config = getConfigBuilder(datasource);

		TableInfo tableInfo = config.getTableInfo(tableName);
		// Closed right after the single metadata read, before the name is rewritten, so the
		// rewrite needs no connection.
		config.closeConn();
		// 去掉表名前缀，例如 x_family_base -> family_base
		tableInfo.setName(tableName.replaceFirst(Pattern.quote(tableName.split("_")[0] + "_"), ""));
		return tableInfo;
	}

	/**
	 * 注意SQL语句必须是要能跑出列名。
	 *
	 * @param datasource
	 * @param sql
	 * @return
	 */
	public static TableInfo getTableInfoBySql(Datasource datasource, String sql) {
		// Only the fields are filled; the returned TableInfo has no table name or comment.
		List<TableField> list = queryColumn(datasource, sql);
		TableInfo tableInfo = new TableInfo();
		tableInfo.setFields(list);
		return tableInfo;
	}

	public static List<TableInfo> getTableList(Datasource datasource) {
		DBConfigBuilder config = getConfigBuilder(datasource);
		List<TableInfo> tableInfoList = config.getTableList();
		config.closeConn();
		return tableInfoList;
	}

	// 校验SQL是否正确
	public static boolean checkSqlRunOk(Datasource datasource, Model model) {
		boolean result = false;
		DBConfigBuilder db = getConfigBuilder(datasource);
		// The model is first wrapped by getCheckSql, so the check runs a statement that returns no
		// rows.
		result = db.checkSql(getCheckSql(model));
		db.closeConn();
		return result;
	}

	public static List<TableField> queryColumn(Datasource datasource, String sql) {
		DBConfigBuilder db = getConfigBuilder(datasource);

		Model model = new Model();
		model.setSqlContent(sql);
		// Type "1" makes getCheckSql treat the text as a complete subquery instead of a clause
		// appended to a table.
		model.setModelType("1");
		List<TableField> fieldList = db.queryColumn(getCheckSql(model));
		db.closeConn();
		return fieldList;
	}

	/**
	 * 获取校验SQL
	 *
	 * @param model
	 * @return
	 */
	public static String getCheckSql(Model model) {
		StringBuffer sql = new StringBuffer("select * from (");
		// For any type but "1" the content is a trailing clause on the model table, e.g. table
		// "t_user" with content "where id=#{id}" gives "select * from (select 1 from t_user where
		// id=null) checksql where 1=2".
		if (!"1".equals(model.getModelType())) {
			sql.append("select 1 from ").append(model.getModelTable()).append(" ");
			if (StrUtil.isNotBlank(model.getSqlContent())) {
				String where = model.getSqlContent();

				where = where.replaceAll("((\\#\\{)|(\\$\\{))(\\w)+\\}", "null");

				sql.append(where);
			}
		} else {
			String sqlContent = model.getSqlContent();
			// Each #{word} or ${word} placeholder becomes null so the statement parses without
			// real values; the type "1" branch does no blank check, so null content throws here.
			sqlContent = sqlContent.replaceAll("((\\#\\{)|(\\$\\{))(\\w)+\\}", "null");
			sql.append(sqlContent);
		}
		// The outer "where 1=2" is always false, so the statement is checked and its columns
		// described without fetching rows.
		sql.append(") checksql where 1=2");
		return sql.toString();
	}

	/**
	 * 替换SQL的参数,并对已经替换参数的sql部分进行裁剪，用于多表查询方便确定关联关系
	 *
	 * @return
	 */
	public static String replaceParam(String sql, Map<String, String> paramMap) {
		String reg = "((\\#\\{)|(\\$\\{))(\\w)+\\}";
		StringBuffer sb = new StringBuffer();

		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(sql);
		// For each placeholder found, every key is tried; blank values are skipped, so a
		// placeholder whose value is blank or absent is never replaced and stays in the text for
		// the cleanup passes below.
		while (matcher.find()) {
			for (Iterator iterator = paramMap.keySet().iterator(); iterator.hasNext(); ) {
				String key = (String) iterator.next();
				String value = paramMap.get(key);
				if (StrUtil.isBlank(value)) {
					continue;
				}
				String group = matcher.group();
				// The # and $ branches do the same thing: both inline the value as a quoted
				// literal, e.g. O'Brien becomes 'O''Brien'; quoteReplacement stops $ or \ in the
				// value being read as group references.
				if ('#' == (group.charAt(0))) {
					String groupKey = group.replaceFirst("\\#\\{", "").replace("}", "");
					if (groupKey.equals(key)) {
						// 参数值两边加单引号，值内反斜杠和单引号转义
						matcher.appendReplacement(sb, Matcher.quoteReplacement("'" + value.replace("\\", "\\\\").replace("'", "''") + "'"));
					}
				}
				if ('$' == (group.charAt(0))) {
					String groupKey = group.replaceFirst("\\$\\{", "").replace("}", "");
					if (groupKey.equals(key)) {
						// 参数值两边加单引号，值内反斜杠和单引号转义
						matcher.appendReplacement(sb, Matcher.quoteReplacement("'" + value.replace("\\", "\\\\").replace("'", "''") + "'"));
					}
				}
			}
		}
		matcher.appendTail(sb);

		// Removes each remaining condition of the form [and|or] column operator placeholder, e.g.
		// with b unset "where a=1 and b=#{b}" becomes "where a=1".
		String reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*([\\w\\.\\`])+(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=)+(\\s)*((\\#\\{)|(\\$\\{))(\\w)+\\}";
		Pattern pattern2 = Pattern.compile(reg2);
		Matcher matcher2 = pattern2.matcher(sb);
		sb = new StringBuffer("");
		while (matcher2.find()) {
			matcher2.appendReplacement(sb, "");
		}
		matcher2.appendTail(sb);
		// 移除掉关联查询的in情况
		String regIn = "((and)|(AND)|(or)|(OR))?(\\s)+([\\w\\.\\`])+(\\s)*(in|IN)+(\\s)*\\(((\\#\\{)|(\\$\\{))[\\w]+\\}\\)";
		pattern2 = Pattern.compile(regIn);
		matcher2 = pattern2.matcher(sb);
		sb = new StringBuffer("");
		while (matcher2.find()) {
			matcher2.appendReplacement(sb, "");
		}
		matcher2.appendTail(sb);
		// 移除掉关联查询的函数直连参数情况
		reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*\\(([\\w]+\\(.*\\))+?(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=)+(\\s)*((\\#\\{)|(\\$\\{))(\\w)+\\}\\)";
		pattern2 = Pattern.compile(reg2);
		matcher2 = pattern2.matcher(sb);
		sb = new StringBuffer("");
		while (matcher2.find()) {
			matcher2.appendReplacement(sb, "");
		}
		matcher2.appendTail(sb);
		// 移除掉关联查询的函数加参数情况
		reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*\\(([\\w]+\\(((\\#\\{)|(\\$\\{))(\\w)+\\}.*\\))+?(\\s)*(=|<|>|>=|<=|<>|!=)+(\\s)*(\\w)\\)";
		pattern2 = Pattern.compile(reg2);
		matcher2 = pattern2.matcher(sb);
		sb = new StringBuffer("");
		while (matcher2.find()) {
			matcher2.appendReplacement(sb, "");
		}
		matcher2.appendTail(sb);
		// where后面是and情况，优先校验
		String reg3 = "(where|WHERE)(\\s)+((and)|(AND)|(or)|(OR))\\b";
		Pattern pattern3 = Pattern.compile(reg3);
		Matcher matcher3 = pattern3.matcher(sb);
		sb = new StringBuffer("");
		while (matcher3.find()) {
			matcher3.appendReplacement(sb, "where");
		}
		matcher3.appendTail(sb);
		// where后面没有内容兼容
		String reg4 = "(where|WHERE)(?!(\\s)+([\\(]|(((not|NOT)(\\s)+)?(exists|EXISTS))|([\\w\\.\\`])+(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=|in|IN|not|NOT))(\\s)*)";
		Pattern pattern4 = Pattern.compile(reg4);
		Matcher matcher4 = pattern4.matcher(sb);
		sb = new StringBuffer("");
		while (matcher4.find()) {
			matcher4.appendReplacement(sb, "where 1=1 ");
		}
		matcher4.appendTail(sb);

		// in转换
		String reg5 = "(in|IN)(\\s*)\\('([\\w\\u4E00-\\u9FA5]+[,]?)+'\\)";
		Pattern pattern5 = Pattern.compile(reg5);
		Matcher matcher5 = pattern5.matcher(sb);
		String sqlIn = sb.toString();
		sb = new StringBuffer("");
		while (matcher5.find()) {
			// Group 2 ends before "(", so +1 lands on the opening quote; group 3 ends just before
			// the closing quote, so +1 includes it: "in ('a,b')" gives "'a,b'", which becomes "in
			// ('a','b')". Only word and CJK characters qualify, so values with spaces are left as
			// one literal.
			int valueStart = matcher5.end(2) + 1;
			int valueEnd = matcher5.end(3) + 1;
			String oldValue = sqlIn.substring(valueStart, valueEnd);
			String newValue = "in (" + oldValue.replaceAll(",", "','") + ")";
			matcher5.appendReplacement(sb, newValue);
		}
		matcher5.appendTail(sb);

		String reg6 = "(like|LIKE)+(\\s*)'([\\w\\u4E00-\\u9FA5,]*)'";
		Pattern pattern6 = Pattern.compile(reg6);
		Matcher matcher6 = pattern6.matcher(sb);
		String sqlLike = sb.toString();
		sb = new StringBuffer("");
		while (matcher6.find()) {
			// Here the start skips the opening quote and the end stops before the closing one, so
			// "like 'abc'" becomes "like '%abc%'" and an empty '' becomes '%%'; the keyword is
			// always written lower-case.
			int valueStart = matcher6.end(2) + 1;
			int valueEnd = matcher6.end(3);
			String oldValue = sqlLike.substring(valueStart, valueEnd);
			String newValue = "'%" + oldValue + "%'";
			matcher6.appendReplacement(sb, "like " + newValue);
		}
		matcher6.appendTail(sb);

		/** where{and|or}()情况替换为 ( 1=1 ) */
		String reg7 = "(where|and|or|WHERE|AND|OR)[\\s]*\\([\\s]*\\)";
		Pattern pattern7 = Pattern.compile(reg7);
		Matcher matcher7 = pattern7.matcher(sb);
		sb = new StringBuffer("");
		// The matched keyword keeps its case, e.g. "AND ()" becomes "AND ( 1=1 )", so removals
		// that empty a bracket still leave valid SQL.
		while (matcher7.find()) {
			String group1 = matcher7.group(1);
			matcher7.appendReplacement(sb, group1 + " ( 1=1 )");
		}
		matcher7.appendTail(sb);

		return sb.toString();
	}

	/**
	 * 将参数替换为占位符，并返回SqlRunner方式对应的参数顺序集合。
	 * 例如：SELECT * FROM table WHERE currency_code=${currencyCode}  and date_str= #{dateStr}
	 * 以上SQL将会被转换成 SELECT * FROM table WHERE currency_code=?  and date_str= ? ,然后将参数值按顺序装配入数组
	 *
	 * @return
	 */
	public static Map<String, Object> replaceParamSqlRunner(String sql, Map<String, String> paramMap) {
		Map<String, Object> sqlParamsMap = new HashMap<>();
		// 参数值顺序集合
		List<Object> paramList = new ArrayList<>();
		List<String> inParamKeyList = new ArrayList<>();

		// The padded copy is used only to find in() parameters; the main replacement below scans
		// the unpadded sql.
		String sqlInZero = new String(sql + "   ");
		// 找出用于in()的参数
		String regZero = "(in|IN)+(\\s)*\\((\\s)*((\\#\\{)|(\\$\\{))[\\w]+\\}(\\s)*\\)";
		Pattern patternIn = Pattern.compile(regZero);
		Matcher matcherIn = patternIn.matcher(sqlInZero);
		while (matcherIn.find()) {
			for (Iterator iterator = paramMap.keySet().iterator(); iterator.hasNext(); ) {
				String key = (String) iterator.next();
				String value = paramMap.get(key);
				if (StrUtil.isBlank(value)) {
					continue;
				}
				String group = matcherIn.group();
				// Strips the in-prefix and the closing brace and bracket, leaving the bare key to
				// compare with the map.
				String groupKey = group.replaceFirst("(in|IN)+(\\s)*\\((\\s)*((\\#\\{)|(\\$\\{))", "").replaceFirst("\\}(\\s)*\\)", "");
				if (StringUtil.isNotBlank(groupKey) && key.equals(groupKey)) {
					inParamKeyList.add(key);
				}
			}
		}

		String reg = "((\\#\\{)|(\\$\\{))(\\w)+\\}";
		StringBuffer sb = new StringBuffer();
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(sql);
		// Matches are visited left to right, so paramList holds values in the order their markers
		// appear; a key used twice adds its value twice.
		while (matcher.find()) {
			for (Iterator iterator = paramMap.keySet().iterator(); iterator.hasNext(); ) {
				String key = (String) iterator.next();
				String value = paramMap.get(key);
				if (StrUtil.isBlank(value)) {
					continue;
				}
				String group = matcher.group();
				String groupKey = group.replaceFirst("((\\#\\{)|(\\$\\{))", "").replace("}", "");
				if (StringUtil.isNotBlank(groupKey) && groupKey.equals(key)) {
					if (inParamKeyList.contains(key)) {
						// The value is split on commas with blanks dropped, e.g. "a,,b" gives "? ,
						// ?" and adds "a" then "b".
						List<String> params = Func.toStrList(",",value).stream().filter(str -> StringUtils.isNotBlank(str)).collect(Collectors.toList());
						// A non-blank value with no usable items, such as ",", still needs one
						// marker, so it binds "-1".
						if (params.size() <= 0) {
							// 参数值两边不需要加单引号
							matcher.appendReplacement(sb, "?");
							paramList.add("-1");
						} else {
							StringBuilder sbInner = new StringBuilder("");
							for (int i = 0; i < params.size(); i++) {
								if (i != 0) {
									sbInner.append(" , ");
								}
								sbInner.append("?");
								paramList.add(params.get(i));
							}
							matcher.appendReplacement(sb, sbInner.toString());
						}
					} else {
						// 参数值两边不需要加单引号
						matcher.appendReplacement(sb, "?");
						paramList.add(value);
					}
				}
			}
		}
		matcher.appendTail(sb);

		// Same cleanup passes as replaceParam; bound values are now ? markers, so the in and like
		// rewrites below only act on quoted literals already written in the SQL.
		String reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*([\\w\\.\\`])+(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=)+(\\s)*((\\#\\{)|(\\$\\{))(\\w)+\\}";
		Pattern pattern2 = Pattern.compile(reg2);
		Matcher matcher2 = pattern2.matcher(sb);
		sb = new StringBuffer("");
		while (matcher2.find()) {
			matcher2.appendReplacement(sb, "");
		}
		matcher2.appendTail(sb);
		// 移除掉关联查询的in情况
		String regIn = "((and)|(AND)|(or)|(OR))?(\\s)+([\\w\\.\\`])+(\\s)*(in|IN)+(\\s)*\\(((\\#\\{)|(\\$\\{))[\\w]+\\}\\)";
		pattern2 = Pattern.compile(regIn);
		matcher2 = pattern2.matcher(sb);
		sb = new StringBuffer("");
		while (matcher2.find()) {
			matcher2.appendReplacement(sb, "");
		}
		matcher2.appendTail(sb);
		// 移除掉关联查询的函数直连参数情况
		reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*\\(([\\w]+\\(.*\\))+?(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=)+(\\s)*((\\#\\{)|(\\$\\{))(\\w)+\\}\\)";
		pattern2 = Pattern.compile(reg2);
		matcher2 = pattern2.matcher(sb);
		sb = new StringBuffer("");
		while (matcher2.find()) {
			matcher2.appendReplacement(sb, "");
		}
		matcher2.appendTail(sb);
		// 移除掉关联查询的函数加参数情况
		reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*\\(([\\w]+\\(((\\#\\{)|(\\$\\{))(\\w)+\\}.*\\))+?(\\s)*(=|<|>|>=|<=|<>|!=)+(\\s)*(\\w)\\)";
		pattern2 = Pattern.compile(reg2);
		matcher2 = pattern2.matcher(sb);
		sb = new StringBuffer("");
		while (matcher2.find()) {
			matcher2.appendReplacement(sb, "");
		}
		matcher2.appendTail(sb);
		// where后面是and情况，优先校验
		String reg3 = "(where|WHERE)(\\s)+((and)|(AND)|(or)|(OR))\\b";
		Pattern pattern3 = Pattern.compile(reg3);
		Matcher matcher3 = pattern3.matcher(sb);
		sb = new StringBuffer("");
		while (matcher3.find()) {
			matcher3.appendReplacement(sb, "where");
		}
		matcher3.appendTail(sb);
		// where后面没有内容兼容
		String reg4 = "(where|WHERE)(?!(\\s)+([\\(]|(((not|NOT)(\\s)+)?(exists|EXISTS))|([\\w\\.\\`])+(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=|in|IN|not|NOT))(\\s)*)";
		Pattern pattern4 = Pattern.compile(reg4);
		Matcher matcher4 = pattern4.matcher(sb);
		sb = new StringBuffer("");
		while (matcher4.find()) {
			matcher4.appendReplacement(sb, "where 1=1 ");
		}
		matcher4.appendTail(sb);

		// in转换
		String reg5 = "(in|IN)(\\s*)\\('([\\w\\u4E00-\\u9FA5]+[,]?)+'\\)";
		Pattern pattern5 = Pattern.compile(reg5);
		Matcher matcher5 = pattern5.matcher(sb);
		String sqlIn = sb.toString();
		sb = new StringBuffer("");
		while (matcher5.find()) {
			int valueStart = matcher5.end(2) + 1;
			int valueEnd = matcher5.end(3) + 1;
			String oldValue = sqlIn.substring(valueStart, valueEnd);
			String newValue = "in (" + oldValue.replaceAll(",", "','") + ")";
			matcher5.appendReplacement(sb, newValue);
		}
		matcher5.appendTail(sb);

		String reg6 = "(like|LIKE)+(\\s*)'([\\w\\u4E00-\\u9FA5,]*)'";
		Pattern pattern6 = Pattern.compile(reg6);
		Matcher matcher6 = pattern6.matcher(sb);
		String sqlLike = sb.toString();
		sb = new StringBuffer("");
		while (matcher6.find()) {
			int valueStart = matcher6.end(2) + 1;
			int valueEnd = matcher6.end(3);
			String oldValue = sqlLike.substring(valueStart, valueEnd);
			String newValue = "'%" + oldValue + "%'";
			matcher6.appendReplacement(sb, "like " + newValue);
		}
		matcher6.appendTail(sb);

		/** where{and|or}()情况替换为 ( 1=1 ) */
		String reg7 = "(where|and|or|WHERE|AND|OR)[\\s]*\\([\\s]*\\)";
		Pattern pattern7 = Pattern.compile(reg7);
		Matcher matcher7 = pattern7.matcher(sb);
		sb = new StringBuffer("");
		while (matcher7.find()) {
			String group1 = matcher7.group(1);
			matcher7.appendReplacement(sb, group1 + " ( 1=1 )");
		}
		matcher7.appendTail(sb);

		// Callers read the rewritten SQL under "sqlValue" and the ordered bind values under
		// "paramsValue".
		sqlParamsMap.put("sqlValue", sb.toString());
		sqlParamsMap.put("paramsValue", paramList);

		return sqlParamsMap;
	}

	public static String replaceBlank(String str) {
		String dest = "";
		// Null gives an empty string; otherwise all whitespace is removed, e.g. "a b\n" becomes
		// "ab".
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	// 写入、DDL语句的关键字，整词匹配（update_time等字段名不算）；replace后跟"("是字符串函数，不算
	private static final Pattern WRITE_SQL_PATTERN = Pattern.compile(
			"\\b(insert|update|delete|merge|create|drop|alter|truncate|rename|grant|revoke|call|exec|execute|into|load)\\b|\\breplace\\b(?!\\s*\\()");

	/**
	 * 不能出现非select 类型语句
	 *
	 * @param sqlContent
	 * @return true , false
	 */
	public static boolean checkOnlySelect(String sqlContent) {
		boolean result = true;
		// Blank or null content has nothing to reject, so it counts as select-only.
		if (StrUtil.isBlank(sqlContent)) {
			return result;
		}
		// Lower-casing lets the pattern's lower-case keywords match any case; keywords inside
		// string literals also count, so "select 'drop' from t" returns false.
		sqlContent = sqlContent.toLowerCase();
		if (WRITE_SQL_PATTERN.matcher(sqlContent).find()) {
			result = false;
		}
		return result;
	}
}
