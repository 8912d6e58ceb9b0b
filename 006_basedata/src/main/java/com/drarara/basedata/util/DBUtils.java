/*
 * Builds MyBatis-Plus generator configuration for a stored Datasource and uses it to read table
 * metadata, list tables, validate SQL and read result columns. Each call opens a DBConfigBuilder
 * and closes its connection afterwards. getCheckSql turns a model's SQL into a zero-row probe that
 * checkSqlRunOk and queryColumn run. replaceParam fills #{...} and ${...} placeholders from a map,
 * then strips unfilled conditions and repairs the where/and/or text around them in a fixed series
 * of regex passes. checkOnlySelect rejects SQL that contains write or DDL keywords.
 */
package com.drarara.basedata.util;

import cn.hutool.core.util.StrUtil;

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

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.core.tool.utils.StringUtil;

public class DBUtils {

	/**
	 * Looked up in the Spring context on first use by getDataSourcePoolService, so the static
	 * methods work only once the application context is running.
	 */
	private static DataSourcePoolService dataSourcePoolService;

	private static DataSourcePoolService getDataSourcePoolService() {
		if (dataSourcePoolService == null) {
			dataSourcePoolService = SpringUtil.getBean(DataSourcePoolService.class);
		}
		return dataSourcePoolService;
	}

	/**
	 * Picks the database type and column type converter from the driver class name. A name
	 * containing MySQL's DbType db string gets MySQL settings, one containing PostgreSQL's gets
	 * PostgreSQL settings, and every other driver is treated as Oracle. Table and column names map
	 * underscores to camel case. The builder also carries the pooled DruidDataSource for this
	 * datasource, and callers close its connection with closeConn.
	 */
	public static DBConfigBuilder getConfigBuilder(Datasource datasource) {
		StrategyConfig strategyConfig = new StrategyConfig();
		strategyConfig.setNaming(NamingStrategy.underline_to_camel);
		strategyConfig.setColumnNaming(NamingStrategy.underline_to_camel);
		DataSourceConfig dataSourceConfig = new DataSourceConfig();
		String driverName = datasource.getDriverClass();
		// 匹配MySQL
		if (StringUtil.containsAny(driverName, DbType.MYSQL.getDb())) {
			dataSourceConfig.setDbType(DbType.MYSQL);
			dataSourceConfig.setTypeConvert(new MySqlTypeConvert());
		}
		// 匹配Postgre SQL
		else if (StringUtil.containsAny(driverName, DbType.POSTGRE_SQL.getDb())) {
			dataSourceConfig.setDbType(DbType.POSTGRE_SQL);
			dataSourceConfig.setTypeConvert(new PostgreSqlTypeConvert());
		}
		// 匹配其余（ORACLE）
		else {
			dataSourceConfig.setDbType(DbType.ORACLE);
			dataSourceConfig.setTypeConvert(new OracleTypeConvert());
			// Oracle metadata is read from the schema named after the login user, upper-cased to
			// match how Oracle stores unquoted names; a null username throws here.
			dataSourceConfig.setSchemaName(datasource.getUsername().toUpperCase());
		}
		dataSourceConfig.setDriverName(driverName);
		dataSourceConfig.setUrl(datasource.getUrl());
		dataSourceConfig.setUsername(datasource.getUsername());
		dataSourceConfig.setPassword(datasource.getPassword());
		DruidDataSource druidDataSource = getDataSourcePoolService().getByDataSource(datasource);
		return new DBConfigBuilder(null, dataSourceConfig, druidDataSource, strategyConfig, null, null);
	}

	public static TableInfo getTableInfoByTable(Datasource datasource, String tableName) {
		DBConfigBuilder config = getConfigBuilder(datasource);
		TableInfo tableInfo = config.getTableInfo(tableName);// 根据表名获取表对象
		config.closeConn();
		// Strips the prefix up to the first underscore, so "sys_user_role" becomes "user_role". A
		// name with no underscore such as "user" stays unchanged, because "user_" is not found.
		// Pattern.quote keeps regex characters in the prefix literal.
		tableInfo.setName(tableName.replaceFirst(Pattern.quote(tableName.split("_")[0] + "_"), ""));
		return tableInfo;
	}

	/**
	 * The TableInfo holds only the result columns of the SQL; no name or other table data is set.
	 */
	public static TableInfo getTableInfoBySql(Datasource datasource, String sql) {
		List<TableField> list = queryColumn(datasource, sql);
		TableInfo tableInfo = new TableInfo();
		tableInfo.setFields(list);
		return tableInfo;
	}

	public static List<TableInfo> getTableList(Datasource datasource) {
		DBConfigBuilder config = getConfigBuilder(datasource);
		List<TableInfo> tableInfoList = config.getTableList();// 获取全部表对象
		config.closeConn();
		return tableInfoList;
	}

	/**
	 * Runs the zero-row probe built by getCheckSql and returns checkSql's verdict, closing the
	 * connection afterwards.
	 */
	public static boolean checkSqlRunOk(Datasource datasource, Model model) {
		boolean result = false;
		DBConfigBuilder db = getConfigBuilder(datasource);
		result = db.checkSql(getCheckSql(model));
		db.closeConn();
		return result;
	}

	public static List<TableField> queryColumn(Datasource datasource, String sql) {
		DBConfigBuilder db = getConfigBuilder(datasource);
		Model model = new Model();
		model.setSqlContent(sql);
		// Type "1" makes getCheckSql wrap the SQL as given instead of selecting from a table name.
		model.setModelType("1");
		List<TableField> fieldList = db.queryColumn(getCheckSql(model));
		db.closeConn();
		return fieldList;
	}

	/**
	 * Wraps the SQL as a derived table filtered by "where 1=2", so the database parses it but
	 * returns no rows. Placeholders become null so the text can run. Example: "select a from t
	 * where id = #{id}" becomes "select * from (select a from t where id = null) checksql where
	 * 1=2". Other model types build "select 1 from <modelTable> " and append the model's SQL
	 * content, with placeholders also nulled, as a trailing clause.
	 */
	public static String getCheckSql(Model model) {
		StringBuffer sql = new StringBuffer("select * from (");
		if ("1".equals(model.getModelType())) {
			// 自定义Sql模型
			String sqlContent = model.getSqlContent();
			sqlContent = sqlContent.replaceAll("((\\#\\{)|(\\$\\{))(\\w)+\\}", "null");
			sql.append(sqlContent);
		} else {
			sql.append("select 1 from ").append(model.getModelTable()).append(" ");
			// 单表Sql模型
			if (StrUtil.isNotBlank(model.getSqlContent())) {
				String where = model.getSqlContent();
				where = where.replaceAll("((\\#\\{)|(\\$\\{))(\\w)+\\}", "null");
				sql.append(where);
			}
		}
		sql.append(") checksql where 1=2");
		return sql.toString();
	}

	/**
	 * Each cleanup pass reads the output of the pass before it, so the order matters. Unfilled
	 * conditions must be gone before a dangling where/and can be found, and #{...} quoting must
	 * come before the in and like rewrites. Example: "where a = #{a} and b = #{b}" with a = "x'y"
	 * and no b ends as "where a = 'x''y' ".
	 */
	public static String replaceParam(String sql, Map<String, String> paramMap) {
		String reg = "((\\#\\{)|(\\$\\{))(\\w)+\\}";
		StringBuffer sb = new StringBuffer();
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(sql);
		// Every map entry is tried against each placeholder. Blank values are skipped, so those
		// placeholders stay in the text, as do keys missing from the map, and the later passes
		// remove them.
		while (matcher.find()) {
			Iterator<String> iterator = paramMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = paramMap.get(key);
				if (StrUtil.isBlank(value)) {
					continue;
				}
				String group = matcher.group();
				// #{key} becomes a quoted string literal with backslashes and single quotes
				// doubled, e.g. O'Brien becomes 'O''Brien'. ${key} inserts the value as raw SQL.
				// quoteReplacement stops $ and \ in values from being read as group references.
				if ('#' == group.charAt(0)) {
					String groupKey = group.replaceFirst("\\#\\{", "").replace("}", "");
					if (groupKey.equals(key)) {
						// 反斜杠和单引号转义后作为字符串字面量
						matcher.appendReplacement(sb, Matcher.quoteReplacement("'" + value.replace("\\", "\\\\").replace("'", "''") + "'"));
					}
				}
				if ('$' == group.charAt(0)) {
					String groupKey = group.replaceFirst("\\$\\{", "").replace("}", "");
					if (groupKey.equals(key)) {
						matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
					}
				}
			}
		}
		matcher.appendTail(sb);

		/**
		 * 去除没有替换值的参数 例如 and xxx = #{xxx} =
		 */
		String reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*([\\w\\.\\`])+(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=)+(\\s)*((\\#\\{)|(\\$\\{))(\\w)+\\}";
		// Removes a whole comparison whose right side is still a placeholder, along with any
		// leading and/or, e.g. "and b = #{b}".
		Pattern pattern2 = Pattern.compile(reg2);
		Matcher matcher2 = pattern2.matcher(sb);
		sb = new StringBuffer("");
		while (matcher2.find()) {
			matcher2.appendReplacement(sb, "");
		}
		matcher2.appendTail(sb);

		/**
		 * 去除没有替换值的参数 例如 and xxx in (#{xxx})
		 */
		String regIn = "((and)|(AND)|(or)|(OR))?(\\s)+([\\w\\.\\`])+(\\s)*(in|IN)+(\\s)*\\(((\\#\\{)|(\\$\\{))[\\w]+\\}\\)";
		// Does the same for "col in (#{x})"; this pattern needs whitespace before the column.
		pattern2 = Pattern.compile(regIn);
		matcher2 = pattern2.matcher(sb);
		sb = new StringBuffer("");
		while (matcher2.find()) {
			matcher2.appendReplacement(sb, "");
		}
		matcher2.appendTail(sb);

		/**
		 * 去除没有替换值的参数 例如 and (xxx(abcdefg) = #{xxx})
		 */
		reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*\\(([\\w]+\\(.*\\))+?(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=)+(\\s)*((\\#\\{)|(\\$\\{))(\\w)+\\}\\)";
		// Removes a bracketed comparison on a function call, such as "and (upper(name) = #{n})".
		pattern2 = Pattern.compile(reg2);
		matcher2 = pattern2.matcher(sb);
		sb = new StringBuffer("");
		while (matcher2.find()) {
			matcher2.appendReplacement(sb, "");
		}
		matcher2.appendTail(sb);

		/**
		 * 判断是否存在or或and未删除的情况 存在将其全部去除 例如 where and or and xxx = 1
		 * 然后执行下一项时条件可能为多余的and或者or多余 最终还原处一个"where"
		 */
		String reg3 = "(where|WHERE)(\\s)+((and)|(AND)|(or)|(OR))\\b";
		// Turns "where and" or "where or" left by the removals into "where"; \b leaves "where
		// ordinal = 1" alone.
		Pattern pattern3 = Pattern.compile(reg3);
		Matcher matcher3 = pattern3.matcher(sb);
		sb = new StringBuffer("");
		while (matcher3.find()) {
			matcher3.appendReplacement(sb, "where");
		}
		matcher3.appendTail(sb);

		/**
		 * 如果参数存在if判断 if判断中条件参数为空的时候sql中，必定存在无效的where语句，将其去除
		 * 即只能是where 后跟空格，条件，括号，（not)exists ，not in ...
		 */
		String reg4 = "(where|WHERE)(?!(\\s)+([\\(]|(((not|NOT)(\\s)+)?(exists|EXISTS))|([\\w\\.\\`])+(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=|in|IN|not|NOT))(\\s)*)";
		// Any "where" not followed by whitespace and then a bracket, an optional not with exists,
		// or a column with an operator becomes "where 1=1 ". Example: if neither a nor b has a
		// value, "where a = #{a} and b = #{b}" has been reduced to "where " by now and ends as
		// "where 1=1 ".
		Pattern pattern4 = Pattern.compile(reg4);
		Matcher matcher4 = pattern4.matcher(sb);
		sb = new StringBuffer("");
		while (matcher4.find()) {
			matcher4.appendReplacement(sb, "where 1=1 ");
		}
		matcher4.appendTail(sb);

		/**
		 * 将sql中in('a,b,c,')格式替换成'a','b','c',
		 */
		String reg5 = "(in|IN)(\\s*)\\('([\\w\\u4E00-\\u9FA5]+[,]?)+'\\)";
		Pattern pattern5 = Pattern.compile(reg5);

		Matcher matcher5 = pattern5.matcher(sb);
		String sqlIn = sb.toString();
		sb = new StringBuffer("");
		while (matcher5.find()) {
			// end(2) is at the bracket, so +1 starts at the opening quote, and end(3)+1 takes in
			// the closing quote. "in ('a,b')" gives "'a,b'" and becomes "in ('a','b')". The
			// positions index sqlIn, the text the matcher scans.
			int valueStart = matcher5.end(2) + 1;
			int valueEnd = matcher5.end(3) + 1;
			String oldValue = sqlIn.substring(valueStart, valueEnd);
			String newValue = "in (" + oldValue.replaceAll(",", "','") + ")";
			matcher5.appendReplacement(sb, newValue);
		}
		matcher5.appendTail(sb);

		/**
		 * 将like的条件值两边附加%
		 */
		String reg6 = "(like|LIKE)+(\\s*)'([\\w\\u4E00-\\u9FA5]*)'";
		Pattern pattern6 = Pattern.compile(reg6);

		Matcher matcher6 = pattern6.matcher(sb);
		String sqlLike = sb.toString();
		sb = new StringBuffer("");
		while (matcher6.find()) {
			// Takes the text between the quotes, so "like 'abc'" becomes "like '%abc%'" and ''
			// becomes '%%'. Only word and CJK characters match, so a value already holding % is
			// left as is. Upper-case LIKE is rewritten as lower-case like.
			int valueStart = matcher6.end(2) + 1;
			int valueEnd = matcher6.end(3);
			String oldValue = sqlLike.substring(valueStart, valueEnd);
			String newValue = "'%" + oldValue + "%'";
			matcher6.appendReplacement(sb, "like " + newValue);
		}
		matcher6.appendTail(sb);

		// 空括号条件 where ()、and ()、or () 以 ( 1=1 ) 方式补充
		String regAsWhere = "(where|and|or|WHERE|AND|OR)[\\s]*\\([\\s]*\\)";
		// "where ()" or "and ( )" becomes e.g. "where ( 1=1 )", and the keyword keeps its original
		// case.
		Pattern pAsWhere = Pattern.compile(regAsWhere);
		Matcher mAsWhere = pAsWhere.matcher(sb);
		sb = new StringBuffer("");
		while (mAsWhere.find()) {
			String oldW = mAsWhere.group(1);
			mAsWhere.appendReplacement(sb, oldW + " ( 1=1 )");
		}
		mAsWhere.appendTail(sb);

		return sb.toString();
	}

	/**
	 * Removes every whitespace character, e.g. "a b\n c" becomes "abc"; null gives "".
	 */
	public static String replaceBlank(String str) {
		String dest = "";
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
	 * Returns true for blank input. Otherwise it returns true only when the lower-cased text
	 * contains none of the keywords as whole words. "select replace(name,'a','b') from t" passes,
	 * while "select a into b from t" fails on into. A column named update_time passes, because the
	 * underscore blocks the word boundary.
	 */
	public static boolean checkOnlySelect(String sqlContent) {
		boolean result = true;
		if (StrUtil.isBlank(sqlContent)) {
			return result;
		}
		sqlContent = sqlContent.toLowerCase();
		if (WRITE_SQL_PATTERN.matcher(sqlContent).find()) {
			result = false;
		}
		return result;
	}

}
