/*
 * Static helpers that turn a Datasource record into MyBatis-Plus generator configuration, read
 * table and column metadata, check SQL against the database, and rewrite SQL containing #{key} or
 * ${key} placeholders. Metadata calls go through getConfigBuilder, which chooses a type converter
 * from the driver class and borrows the pooled DruidDataSource from DataSourcePoolService; that
 * service is looked up lazily and cached in a static field. SQL checks wrap the statement as
 * "select * from (...) checksql where 1=2", so the database parses it and reports its columns but
 * returns no rows. replaceParam inlines parameter values as text, while replaceParamSqlRunner
 * turns them into ? markers plus an ordered value list; both then strip conditions whose
 * placeholders got no value and repair the WHERE clause that is left.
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
 * 操作数据库的工具类
 *
 */
public class DBUtils {


    /**
     * Cached pool service; it stays null until the first getDataSourcePoolService call and is then
     * reused by every static method.
     */
    private static DataSourcePoolService dataSourcePoolService;

    private static DataSourcePoolService getDataSourcePoolService(){
        // Looks the bean up in the Spring context only while the cache is empty, so the Spring
        // context must be ready before the first database call.
        if( dataSourcePoolService == null ){
            dataSourcePoolService = SpringUtil.getBean(DataSourcePoolService.class);
        }
        return dataSourcePoolService;
    }

    /**
     * 根据数据源生成DBConfigBuilder
     * @param datasource
     * @return
     */
    public static DBConfigBuilder getConfigBuilder(Datasource datasource){
        //策略配置
        StrategyConfig strategy = new StrategyConfig.Builder().build();
        // Maps underscored table and column names to camel case, e.g. user_info becomes userInfo.
        strategy.entityBuilder().naming(NamingStrategy.underline_to_camel);//表名生成策略
        //字段名生成策略
        strategy.entityBuilder().columnNaming(NamingStrategy.underline_to_camel);
        //数据源配置
        DataSourceConfig datasourceConfig = null;
        // The driver class name alone selects the converter: a name containing the MySQL or
        // PostgreSQL db string of DbType gets that converter, and any other driver falls through
        // to Oracle.
        String driverName = datasource.getDriverClass();
        if( StringUtil.containsAny(driverName, DbType.MYSQL.getDb()) ){
            datasourceConfig = new DataSourceConfig.
                    Builder(datasource.getUrl(), datasource.getUsername(), datasource.getPassword())
                    .typeConvert(new MySqlTypeConvert())
                    .addConnectionProperty("driver",driverName)
                    .build();
        }else if( StringUtil.containsAny(driverName, DbType.POSTGRE_SQL.getDb()) ){
            datasourceConfig = new DataSourceConfig.
                    Builder(datasource.getUrl(), datasource.getUsername(), datasource.getPassword())
                    .typeConvert(new PostgreSqlTypeConvert())
                    .addConnectionProperty("driver",driverName)
                    .build();
        }else{
            // Oracle branch: the schema is the username in upper case, so this path needs a
            // non-null username.
            datasourceConfig = new DataSourceConfig.
                    Builder(datasource.getUrl(), datasource.getUsername(), datasource.getPassword())
                    .typeConvert(new OracleTypeConvert())
                    .schema(datasource.getUsername().toUpperCase())
                    .addConnectionProperty("driver",driverName)
                    .build();
        }
        // The pool service supplies the DruidDataSource for this datasource; the returned builder
        // uses it for the metadata queries, and callers release it with closeConn.
        DruidDataSource druidDataSource = getDataSourcePoolService().getByDataSource(datasource);
        return new DBConfigBuilder(null, datasourceConfig, druidDataSource, strategy,null, null);
    }

    /**
     * 获取connection
     * @param datasource
     * @return
     * @throws SQLException
     */
    public static Connection getConnection(Datasource datasource) throws SQLException{
        // Borrows a connection from the pooled DruidDataSource; the caller must close it to return
        // it to the pool.
        return getDataSourcePoolService().getByDataSource(datasource).getConnection();
    }

    /**
     * 通过表名获取表结构
     * @param datasource
     * @param tableName
     * @return
     */
    public static TableInfo getTableInfoByTable(Datasource datasource, String tableName){
        // Opens a builder, reads one table's metadata, then closes the builder's connection before
        // returning.
        DBConfigBuilder config = getConfigBuilder(datasource);
        TableInfo tableInfo = config.getTableInfo(tableName);
        config.closeConn();
        return tableInfo;
    }

    /**
     * 通过sql实验获取表结构
     * sql模型或者批量查询，实际上在最外层套了个select ... from () 所以肯定是查询，只是列可能有问题
     * @param datasource
     * @param sql
     * @return
     */
    public static TableInfo getTableInfoBySql(Datasource datasource, String sql){
        // queryColumn opens and closes its own builder; a second builder is created here only to
        // supply the configuration for a TableInfo with an empty table name, which then receives
        // the discovered fields in query order.
        List<TableField> list = queryColumn(datasource, sql);
        DBConfigBuilder config = getConfigBuilder(datasource);
        TableInfo tableInfo = new TableInfo(config.configBuilder,"");
        list.forEach( (tableField)->{
            tableInfo.addField(tableField);
        } );
        
        return tableInfo;
    }


    /**
     * 获取对应数据源的全部表名
     * @param datasource
     * @return
     */
    public static List<TableInfo> getTableList(Datasource datasource){
        DBConfigBuilder config = getConfigBuilder(datasource);
        List<TableInfo> tableInfoList = config.getTableList();
        config.closeConn();
        return tableInfoList;
    }
    
    /**
     * 校验sql语句是否可执行
     * @param datasource 数据源
     * @param model
     * @return
     */
    public static boolean checkSqlRunOk(Datasource datasource, Model model){
        boolean result = false ;
        //sql条件替换
        //不做真实语句执行 
        DBConfigBuilder db = getConfigBuilder(datasource);
        // getCheckSql wraps the model's SQL so the statement only needs to parse and plan; the
        // outer where 1=2 means no data is fetched.
        result = db.checkSql( getCheckSql(model) );
        //关闭连接
        db.closeConn();
        return result;
    }

    /**
     * 查询select sql的列
     * select * 可能未被完全解析
     * @param datasource
     * @param sql
     * @return
     */
    public static List<TableField> queryColumn(Datasource datasource, String sql){
        DBConfigBuilder db = getConfigBuilder(datasource);
        Model model = new Model();
        model.setSqlContent(sql);
        // Model type "1" sends the text down the raw-SQL branch of getCheckSql, so the whole
        // statement becomes the inner query.
        model.setModelType("1");
        List<TableField> fieldList = db.queryColumn( getCheckSql(model) );
        //关闭连接
        db.closeConn();
        return fieldList;
    }

    /**
     * 根据自定义查询构建查询语句
     *   sql中参数无论是字符串还是数字都不会有左右的单引号，所以全部替换成null
     * 
     * 根据基本查询构建查询语句
     *     1. select 1 from XXX where conditions	
     * xxx是表名 conditions是where子句的筛选条件 
     * @param model
     * @return
     */
    public static String getCheckSql(Model model){
        // Example: modelType "2", table t_user, sqlContent "where name = #{name}" gives "select *
        // from (select 1 from t_user where name = null) checksql where 1=2". Placeholders must
        // contain only word characters to be replaced; "#{a.b}" is left as is.
        StringBuffer sql = new StringBuffer( "select * from (" );
        if( !"1".equals(model.getModelType()) ){
            //从数据库获取
            sql.append( "select 1 from ").append( model.getModelTable() ).append( " " );
            // A blank condition leaves just "select 1 from table" inside the wrapper.
            if( StrUtil.isNotBlank(model.getSqlContent())  ){
                //对where中的参数值进行替换
                //参数值无论是字符串还是数字都不会有左右的单引号，所以全部替换成null
                String where = model.getSqlContent();
                where = where.replaceAll("((\\#\\{)|(\\$\\{))(\\w)+\\}","null");
                sql.append( where );
            }
        }else{
            // Raw-SQL branch: sqlContent must be non-null here, and every placeholder becomes null
            // so the statement stays syntactically valid.
            String sqlContent = model.getSqlContent();
            //将sql中的变量值替换
            sqlContent = sqlContent.replaceAll("((\\#\\{)|(\\$\\{))(\\w)+\\}","null");
            sql.append( sqlContent );
        }
        sql.append(") checksql where 1=2");//不返回具体数据，只要表结构
        return sql.toString();
    }

    /**
     * 将sql条件中的参数替换
     *
     * #{xxx} 替换为paramMap中的值，两端加单引号
     * ${xxx} 替换为paramMap中的值，两端不加引号
     * 无值的参数所在的条件被去除，where后没有条件时补为 where 1=1
     * in ('a,b') 拆分为 in ('a','b')，like 'xxx' 转为 like '%xxx%'
     *
     * @param sql
     * @param paramMap 参数map
     * @return
     */
    public static String replaceParam(String sql, Map<String, String> paramMap){
        //正则
        String reg = "((\\#\\{)|(\\$\\{))(\\w)+\\}";   //匹配全部的#{}、${}
        // For each placeholder found left to right, the key loop looks for a map entry with the
        // same name and a non-blank value. Placeholders with no such entry are left in the text on
        // purpose so the stripping passes below can remove their whole condition.
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(sql);
        //将#{} 和 ${}的内容替换
        while(matcher.find()){

            //遍历it
            Iterator<String> it = paramMap.keySet().iterator();
            while(it.hasNext()) {
                //key:值
                String key = it.next();
                String value = paramMap.get(key);
                //value为空跳过
                if( StrUtil.isBlank(value) ){
                    continue;
                }
                String group = matcher.group();//获得匹配到的字符串,含#{}
                // #{key} is inlined as a quoted SQL literal, e.g. O'Brien becomes 'O''Brien';
                // quoteReplacement keeps appendReplacement from reading $ or backslash in the
                // value as group references.
                if( '#' == group.charAt(0) ){
                    //#{}
                    String groupKey = group.replaceFirst("\\#\\{","").replace("}","");//获得匹配到的字符串,的key
                    if( groupKey.equals(key) ){
                        //group的key等于Param的key，执行替换，值中的反斜杠和单引号转义
                        matcher.appendReplacement(sb, Matcher.quoteReplacement(quoteLiteral(value)));
                    }
                }
                //${xxx}
                if( '$' == group.charAt(0) ){
                    // ${key} inlines the value with no quotes, e.g. for column names or numbers.
                    String groupKey = group.replaceFirst("\\$\\{","").replace("}","");//获得匹配到的字符串,的key
                    if( groupKey.equals(key) ){
                        //group的key等于Param的key，执行替换
                        matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
                    }
                }
            }

        }
        // Copies the text after the last placeholder; without it the end of the SQL would be
        // dropped.
        matcher.appendTail(sb);

        //去除参数占位符无值的比较条件，如 and xxx = #{key}
        String reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*([\\w\\.\\`])+(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=)+(\\s)*((\\#\\{)|(\\$\\{))(\\w)+\\}";
        // Each pass rebuilds sb from the previous result, so order matters: conditions are removed
        // first, then the dangling WHERE is repaired. Example: "where a = 1 and b = #{b}" with b
        // blank becomes "where a = 1".
        Pattern pattern2 = Pattern.compile(reg2);
        Matcher matcher2 = pattern2.matcher(sb);
        sb = new StringBuffer("");
        while(matcher2.find()){
            matcher2.appendReplacement(sb, "");
        }
        matcher2.appendTail(sb);

        //将整个in表达式去除 where xx='xx' and a.x in (#{ids}) => where xx='xx'
        String regIn = "((and)|(AND)|(or)|(OR))?(\\s)+([\\w\\.\\`])+(\\s)*(in|IN)+(\\s)*\\(((\\#\\{)|(\\$\\{))[\\w]+\\}\\)";
        // Removes a whole "col in (#{key})" term with its leading and/or; unlike the comparison
        // pattern, it needs at least one whitespace before the column name.
        pattern2 = Pattern.compile(regIn);
        matcher2 = pattern2.matcher(sb);
        sb = new StringBuffer("");
        while(matcher2.find()){
            matcher2.appendReplacement(sb, "");
        }
        matcher2.appendTail(sb);

        //去除 (func(...) = #{key}) 形式的条件
        reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*\\(([\\w]+\\(.*\\))+?(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=)+(\\s)*((\\#\\{)|(\\$\\{))(\\w)+\\}\\)";
        // Removes a parenthesized function comparison whose right side is still a placeholder,
        // e.g. " and (upper(name) = #{n})".
        pattern2 = Pattern.compile(reg2);
        matcher2 = pattern2.matcher(sb);
        sb = new StringBuffer("");
        while(matcher2.find()){
            matcher2.appendReplacement(sb, "");
        }
        matcher2.appendTail(sb);

        //去除 (func(#{key}...) = x) 形式的条件
        reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*\\(([\\w]+\\(((\\#\\{)|(\\$\\{))(\\w)+\\}.*\\))+?(\\s)*(=|<|>|>=|<=|<>|!=)+(\\s)*(\\w)\\)";
        // Removes a parenthesized condition whose function argument is still a placeholder and
        // whose right side is a single word character, e.g. "(len(#{k}) > 0)".
        pattern2 = Pattern.compile(reg2);
        matcher2 = pattern2.matcher(sb);
        sb = new StringBuffer("");
        while(matcher2.find()){
            matcher2.appendReplacement(sb, "");
        }
        matcher2.appendTail(sb);

        //where后面紧跟着 and或者or => where
        String reg3 = "(where|WHERE)(\\s)+((and)|(AND)|(or)|(OR))\\b";
        // After removals, "where and a = 1" becomes "where a = 1"; the keyword is always written
        // back in lower case.
        Pattern pattern3 = Pattern.compile(reg3);
        Matcher matcher3 = pattern3.matcher(sb);
        sb = new StringBuffer("");
        while(matcher3.find()){
            matcher3.appendReplacement(sb, "where");
        }
        matcher3.appendTail(sb);

        //where后面没有条件的，改成 where 1=1
        String reg4 = "(where|WHERE)(?!(\\s)+([\\(]|(((not|NOT)(\\s)+)?(exists|EXISTS))|([\\w\\.\\`])+(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=|in|IN|not|NOT))(\\s)*)";
        // Negative lookahead: any WHERE not followed by "(", [not] exists, or a column and
        // operator gets "where 1=1 ". Example: a statement ending in "where" because all its
        // conditions were removed ends in "where 1=1 ".
        Pattern pattern4 = Pattern.compile(reg4);
        Matcher matcher4 = pattern4.matcher(sb);
        sb = new StringBuffer("");
        while(matcher4.find()){
            matcher4.appendReplacement(sb, "where 1=1 ");
        }
        matcher4.appendTail(sb);

        //in ('a,b') => in ('a','b')
        String reg5 = "(in|IN)(\\s)*\\('([\\w\\u4E00-\\u9FA5]+[,]?)+'\\)";
        // Splits a single quoted list into separate literals. Trace "in ('a,b')": end(1)=2, the
        // '(' is at 3, so valueStart=4; group 3 last captured "b" ending at 8, so valueEnd=9;
        // substring is "'a,b'", which becomes "in ('a','b')". Values with spaces or other symbols
        // do not match and stay unchanged.
        Pattern pattern5 = Pattern.compile(reg5);
        Matcher matcher5 = pattern5.matcher(sb);
        String sqlIn = sb.toString();
        sb = new StringBuffer("");
        while( matcher5.find() ){
            int valueStart = sqlIn.indexOf( '(', matcher5.end( 1 ) ) + 1;
            int valueEnd = matcher5.end( 3 ) + 1;
            String oldValue = sqlIn.substring( valueStart,valueEnd );
            String newValue = "in (" + oldValue.replaceAll( "," , "','" ) + ")";
            matcher5.appendReplacement(sb, newValue);
        }
        matcher5.appendTail(sb);
        
        //like 'xxx' => like '%xxx%'
        String reg6 = "(like|LIKE)+(\\s)*'([\\w\\u4E00-\\u9FA5,]*)'";
        // Wraps a plain quoted LIKE value in %, e.g. like 'abc' becomes like '%abc%' and ''
        // becomes '%%'; a value already containing % is outside the character class, so it is not
        // wrapped twice.
        Pattern pattern6 = Pattern.compile(reg6);
        Matcher matcher6 = pattern6.matcher(sb);
        String sqlLike = sb.toString();
        sb = new StringBuffer("");

        while(matcher6.find()){
            int valueStart = matcher6.start( 3 );
            int valueEnd = matcher6.end( 3 );
            String oldValue = sqlLike.substring( valueStart,valueEnd );
            String newValue = "'%" + oldValue + "%'";        
            matcher6.appendReplacement(sb, "like " + newValue );
        }
        matcher6.appendTail(sb);
        
        //where ()   ===>  where ( 1=1 )
        String reg7 = "(where|and|or|WHERE|AND|OR)[\\s]*\\([\\s]*\\)";
        // Empty parentheses left after removals get a true condition, keeping the matched keyword,
        // e.g. "and ( )" becomes "and ( 1=1 )".
        Pattern pattern7 = Pattern.compile(reg7);
        Matcher matcher7 = pattern7.matcher(sb);
        sb = new StringBuffer("");
        while(matcher7.find()){
            String group1 = matcher7.group(1);
            matcher7.appendReplacement(sb, group1 + " ( 1=1 )");
        }
        matcher7.appendTail(sb);

        return sb.toString();
    }

    /**
     * 将sql条件中的参数替换为 ? 占位符
     *      是否in查询，如果是，将参数值按','拆分成多个参数
     * @param sql
     * @param paramMap 参数map
     * @return sqlValue: 替换后的sql, paramsValue: 参数值列表
     */
    public static Map<String, Object> replaceParamSqlRunner(String sql, Map<String, String> paramMap){

        // The result holds the rewritten SQL under "sqlValue" and the ordered bind values under
        // "paramsValue".
        Map<String,Object> sqlParamsMap = new HashMap<>();//返回值
        List<Object> paramList = new ArrayList<>();//参数值
        // Keys used inside in (...), whose values are split on commas into several ? markers in
        // the second pass.
        List<String> inParamKeyList = new ArrayList<>();//在in的参数中出现的参数

        //正则
        String regZero = "(in|IN)+(\\s)*\\((\\s)*((\\#\\{)|(\\$\\{))[\\w]+\\}(\\s)*\\)";//匹配 in (#{xxx}) 或 in (${xxx})
        //找到全部的in参数集合
        String sqlInZero = new String(sql + "   ");//sql尾部加空格
        Pattern patternIn = Pattern.compile(regZero);
        Matcher matcherIn = patternIn.matcher(sqlInZero);

        // For every in (#{key}) or in (${key}) and every non-blank map entry, the key is taken
        // from the match, e.g. "in (#{ids})" yields "ids"; a key used in two in clauses is added
        // twice, which contains() below tolerates.
        while(matcherIn.find()) {

            //遍历it
            Iterator<String> iterator = paramMap.keySet().iterator();
            while(iterator.hasNext()){
                //key:值
                String key   = iterator.next();
                String value = paramMap.get(key);
                //value为空跳过
                if( StrUtil.isBlank(value) ){
                    continue;
                }

                String group = matcherIn.group();//获得匹配到的字符串,含全部in xxx ()

                // Strips the "in (#{" or "in (${" prefix and the "})" suffix, leaving only the
                // key.
                String groupKey = group.replaceFirst("(in|IN)+(\\s)*\\((\\s)*((\\#\\{)|(\\$\\{))","")
                        .replaceFirst("\\}(\\s)*\\)","");//获得匹配到的字符串,的key
                //非null   存在  且  group的key等于Param的key
                if( StringUtil.isNotBlank(groupKey) &&  key.equals(groupKey)){
                    //加入
                    inParamKeyList.add(key);
                }// end if
            }//while
        }//while

        
        //正则
        String reg = "((\\#\\{)|(\\$\\{))(\\w)+\\}";   //匹配全部的#{}、${}
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile(reg);
        // Scans placeholders left to right, so values are added to paramList in the same order as
        // the ? markers they bind to.
        Matcher matcher = pattern.matcher(sql);
        
        //将#{} 和 ${}的内容替换
        while(matcher.find()){

            //遍历it
            Iterator<String> iterator = paramMap.keySet().iterator();
            while(iterator.hasNext()) {
                //key:值
                String key = iterator.next();
                String value = paramMap.get(key);
                //value为空跳过
                if( StrUtil.isBlank(value) ){
                    continue;
                }

                String group = matcher.group();//获得匹配到的字符串,含#{}
                // Both #{ and ${ are stripped here, so the two placeholder forms are treated alike
                // and both become ? markers.
                String groupKey = group.replaceFirst("((\\#\\{)|(\\$\\{))","")
                        .replace("}","");//获得匹配到的字符串,的key
                //非null   存在  且  group的key等于Param的key
                if( StringUtil.isNotBlank(groupKey) &&  groupKey.equals(key)){
                    //是否存在于inParamKeyList中
                    if( inParamKeyList.contains(key) ){
                        //拆分
                        List<String> params = Func.toStrList(",",value).stream()
                                .filter(str -> StringUtils.isNotBlank(str)).collect(Collectors.toList());
                        //无有效值时用-1占位
                        if(params.size() <= 0){
                            // A value with no non-blank parts, such as ",,", still yields one
                            // marker, bound to "-1".
                            matcher.appendReplacement(sb, "?");
                            paramList.add("-1");
                        }else {
                            // Example: ids "1,2,3" gives "? , ? , ?" and adds "1", "2", "3" to
                            // paramList in that order.
                            StringBuilder sbInner = new StringBuilder("");
                            for (int i = 0; i < params.size(); i++) {
                                if( i != 0 ){
                                    //第二位起用','分割
                                    sbInner.append(" , ");
                                }
                                sbInner.append("?");
                                paramList.add(params.get(i));
                            }
                            //将整段替换
                            matcher.appendReplacement(sb, sbInner.toString());
                        }
                    }else {
                        //group的key等于Param的key，执行替换
                        matcher.appendReplacement(sb, "?");
                        // A non-in placeholder becomes one marker bound to the whole value.
                        paramList.add(value);
                    }

                }// end if
            }//while

        }//while
        matcher.appendTail(sb);

        //去除参数占位符无值的比较条件，如 and xxx = #{key}
        String reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*([\\w\\.\\`])+(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=)+(\\s)*((\\#\\{)|(\\$\\{))(\\w)+\\}";
        // These cleanup passes match the ones in replaceParam and only touch placeholders left
        // unresolved because their values were blank or absent.
        Pattern pattern2 = Pattern.compile(reg2);
        Matcher matcher2 = pattern2.matcher(sb);
        sb = new StringBuffer("");
        while(matcher2.find()){
            matcher2.appendReplacement(sb, "");
        }
        matcher2.appendTail(sb);

        //将整个in表达式去除 where xx='xx' and a.x in (#{ids}) => where xx='xx'
        String regIn = "((and)|(AND)|(or)|(OR))?(\\s)+([\\w\\.\\`])+(\\s)*(in|IN)+(\\s)*\\(((\\#\\{)|(\\$\\{))[\\w]+\\}\\)";
        pattern2 = Pattern.compile(regIn);
        matcher2 = pattern2.matcher(sb);
        sb = new StringBuffer("");
        while(matcher2.find()){
            matcher2.appendReplacement(sb, "");
        }
        matcher2.appendTail(sb);

        //去除 (func(...) = #{key}) 形式的条件
        reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*\\(([\\w]+\\(.*\\))+?(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=)+(\\s)*((\\#\\{)|(\\$\\{))(\\w)+\\}\\)";
        pattern2 = Pattern.compile(reg2);
        matcher2 = pattern2.matcher(sb);
        sb = new StringBuffer("");
        while(matcher2.find()){
            matcher2.appendReplacement(sb, "");
        }
        matcher2.appendTail(sb);

        //去除 (func(#{key}...) = x) 形式的条件
        reg2 = "((and)|(AND)|(or)|(OR))?(\\s)*\\(([\\w]+\\(((\\#\\{)|(\\$\\{))(\\w)+\\}.*\\))+?(\\s)*(=|<|>|>=|<=|<>|!=)+(\\s)*(\\w)\\)";
        pattern2 = Pattern.compile(reg2);
        matcher2 = pattern2.matcher(sb);
        sb = new StringBuffer("");
        while(matcher2.find()){
            matcher2.appendReplacement(sb, "");
        }
        matcher2.appendTail(sb);

        //where后面紧跟着 and或者or => where
        String reg3 = "(where|WHERE)(\\s)+((and)|(AND)|(or)|(OR))\\b";
        Pattern pattern3 = Pattern.compile(reg3);
        Matcher matcher3 = pattern3.matcher(sb);
        sb = new StringBuffer("");
        while(matcher3.find()){
            matcher3.appendReplacement(sb, "where");
        }
        matcher3.appendTail(sb);

        //where后面没有条件的，改成 where 1=1
        String reg4 = "(where|WHERE)(?!(\\s)+([\\(]|(((not|NOT)(\\s)+)?(exists|EXISTS))|([\\w\\.\\`])+(\\s)*(=|like|LIKE|<|>|>=|<=|<>|!=|in|IN|not|NOT))(\\s)*)";
        Pattern pattern4 = Pattern.compile(reg4);
        Matcher matcher4 = pattern4.matcher(sb);
        sb = new StringBuffer("");
        while(matcher4.find()){
            matcher4.appendReplacement(sb, "where 1=1 ");
        }
        matcher4.appendTail(sb);

        //in ('a,b') => in ('a','b')
        String reg5 = "(in|IN)(\\s)*\\('([\\w\\u4E00-\\u9FA5]+[,]?)+'\\)";
        Pattern pattern5 = Pattern.compile(reg5);
        Matcher matcher5 = pattern5.matcher(sb);
        String sqlIn = sb.toString();
        sb = new StringBuffer("");
        while( matcher5.find() ){
            int valueStart = sqlIn.indexOf( '(', matcher5.end( 1 ) ) + 1;
            int valueEnd = matcher5.end( 3 ) + 1;
            String oldValue = sqlIn.substring( valueStart,valueEnd );
            String newValue = "in (" + oldValue.replaceAll( "," , "','" ) + ")";
            matcher5.appendReplacement(sb, newValue);
        }
        matcher5.appendTail(sb);

        //like 'xxx' => like '%xxx%'
        String reg6 = "(like|LIKE)+(\\s)*'([\\w\\u4E00-\\u9FA5,]*)'";
        Pattern pattern6 = Pattern.compile(reg6);
        Matcher matcher6 = pattern6.matcher(sb);
        String sqlLike = sb.toString();
        sb = new StringBuffer("");

        while(matcher6.find()){
            int valueStart = matcher6.start( 3 );
            int valueEnd = matcher6.end( 3 );
            String oldValue = sqlLike.substring( valueStart,valueEnd );
            String newValue = "'%" + oldValue + "%'";
            matcher6.appendReplacement(sb, "like " + newValue );
        }
        matcher6.appendTail(sb);

        //where ()   ===>  where ( 1=1 )
        String reg7 = "(where|and|or|WHERE|AND|OR)[\\s]*\\([\\s]*\\)";
        Pattern pattern7 = Pattern.compile(reg7);
        Matcher matcher7 = pattern7.matcher(sb);
        sb = new StringBuffer("");
        while(matcher7.find()){
            String group1 = matcher7.group(1);
            matcher7.appendReplacement(sb, group1 + " ( 1=1 )");
        }
        matcher7.appendTail(sb);
        
        sqlParamsMap.put("sqlValue",sb.toString());
        // paramList matches the ? markers from left to right, ready for a statement runner to
        // bind.
        sqlParamsMap.put("paramsValue",paramList);

        return sqlParamsMap;
    }
    
    //SQL字符串字面量：值中的反斜杠和单引号转义，两边加单引号
    public static String quoteLiteral(Object value) {
        // String.valueOf turns null into "null", so a null value becomes the literal 'null';
        // backslashes are doubled and each single quote becomes two.
        String text = String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
        return "'" + text + "'";
    }

    //去除空白、回车符、制表符
    public static String replaceBlank(String str){
        // Null input gives an empty string; otherwise every whitespace character is removed, e.g.
        // "a b\tc" becomes "abc".
        String dest = "";
        if(str != null){
            //\s*|\t|\r|\n   \s*替换任何空格包括回车符、制表符
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
    
    //写入、DDL语句的关键字，整词匹配（update_time等字段名不算）；replace后跟"("是字符串函数，不算
    private static final Pattern WRITE_SQL_PATTERN = Pattern.compile(
            "\\b(insert|update|delete|merge|create|drop|alter|truncate|rename|grant|revoke|call|exec|execute|into|load)\\b|\\breplace\\b(?!\\s*\\()");

    /**
     * Returns false when the lowercased text contains any listed keyword as a whole word, even
     * inside a quoted literal; update_time does not match because \b treats underscore as a word
     * character, and replace followed by "(" is allowed as the string function. Blank input
     * returns true.
     */
    public static boolean checkOnlySelect(String sqlContent){
        boolean result = true;
        if (StrUtil.isBlank(sqlContent)) return result;
        // The pattern lists only lowercase keywords, so the text is lowercased first to catch
        // INSERT, Drop and other mixed-case forms.
        sqlContent =  sqlContent.toLowerCase();    //全部转为小写
        if(WRITE_SQL_PATTERN.matcher(sqlContent).find()){
            result = false;
        }

        return result;
    }
}
