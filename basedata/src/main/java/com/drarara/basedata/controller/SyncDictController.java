/*
 * Copies a code list from an external table into the platform's dictionaries: one endpoint fills
 * the system dictionary through IDictClient, the other the business dictionary through
 * IDictBizClient. Both follow the same order. They check the table and column names, look up the
 * datasource by id and run one select of key and value columns filtered by the code. After closing
 * the connection they save a parent entry, then a list of child entries, one per row in query
 * order. Nothing is saved when the names are rejected or the query returns no rows.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.db.DBConfigBuilder;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.util.DBUtils;
import com.drarara.basedata.vo.SyncDictVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.entity.Dict;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.feign.IDictBizClient;
import org.springblade.system.feign.IDictClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 同步数据字典 控制器
 */
@RestController
@RequestMapping("/syncDict")
@PreAuth("permissionAll()")
@Api(value = "同步数据字典", tags = "同步数据字典接口")
public class SyncDictController {
    private static final Logger log = LoggerFactory.getLogger(SyncDictController.class);
    /**
     * Accepts only runs of letters, digits, underscore, dollar, hash and dot, so a qualified name
     * such as schema.table passes while spaces, quotes, commas and parentheses are rejected.
     */
    private static final Pattern IDENTIFIER = Pattern.compile("[\\p{L}\\p{N}_$#.]+");
    @Autowired
    private IDatasourceService datasourceService;
    @Autowired
    private IDictClient dictClient;
    @Autowired
    private IDictBizClient dictBizClient;

    /**
     * 同步系统字典
     */
    @PostMapping("/sys")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "同步系统字典", notes = "同步")
    public R sys(@Valid @RequestBody SyncDictVO vo) throws SQLException {
        // Names are checked before any database work because they are pasted into the SQL text
        // unquoted.
        if (!validIdentifiers(vo)) {
            return R.fail("同步失败，表名或字段名无效");
        }
        Datasource datasource = datasourceService.getById(vo.getDateSourceId());
        DBConfigBuilder configBuilder = DBUtils.getConfigBuilder(datasource);
        // 字典编码作为字符串字面量拼接，单引号需转义
        String sql = "select " + vo.getKeyColumn() + " key," + vo.getValueColumn() + " value from " + vo.getTable() + " where " + vo.getCodeColumn() + "='" + StrUtil.replace(vo.getCode(), "'", "''") + "'";
        // The key column always comes last in the sort, so rows with equal order values are then
        // ordered by key.
        if (StrUtil.isNotBlank(vo.getOrderColumn())) {
            sql += " order by " + vo.getOrderColumn() + "," + vo.getKeyColumn();
        } else {
            sql += " order by " + vo.getKeyColumn();
        }
        log.info("同步系统字典sql：" + sql);
        List<Map<String, Object>> resultList;
        try {
            // The finally block closes the connection whether or not query throws; an SQLException
            // still propagates to the caller.
            resultList = configBuilder.query(sql);
        } finally {
            configBuilder.closeConn();
        }
        // Checked before anything is saved, so an empty source leaves no parent entry behind.
        if (resultList == null || resultList.size() == 0) {
            return R.fail("同步失败，未找到数据");
        }
        Dict dict = new Dict();
        // codeAlias, when set, replaces the source code as the dictionary code of the parent and,
        // through parent.getCode(), of every child.
        if (StrUtil.isNotBlank(vo.getCodeAlias())) {
            dict.setCode(vo.getCodeAlias());
        } else {
            dict.setCode(vo.getCode());
        }
        // The parent is the header entry: key -1 and a top-level parent id, with the request's
        // name as its value.
        dict.setDictKey("-1");
        dict.setIsSealed(0);
        dict.setParentId(BladeConstant.TOP_PARENT_ID);
        dict.setDictValue(vo.getName());
        R<Dict> parentDictR = dictClient.save(dict);
        if (parentDictR.isSuccess()) {
            List<Dict> itemList = new ArrayList<>();
            Dict parent = parentDictR.getData();
            // A single-element array serves as a mutable counter inside the lambda, so sorts run
            // 1, 2, 3 in the order the query returned the rows.
            int[] i = {0};
            resultList.forEach(map -> {
                // Values are read under the upper-case labels KEY and VALUE; a null from the row
                // leaves that field of the item unset rather than storing the text null.
                Object key = map.get("KEY");
                Object value = map.get("VALUE");
                Dict item = new Dict();
                i[0]++;
                // The parent returned by save supplies the id, so the children are linked to the
                // entry just stored.
                item.setParentId(parent.getId());
                item.setIsSealed(0);
                item.setSort(i[0]);
                if (Func.notNull(key)) {
                    item.setDictKey(key.toString());
                }
                if (Func.notNull(value)) {
                    item.setDictValue(value.toString());
                }
                item.setCode(parent.getCode());
                itemList.add(item);
            });
            // The reply of the batch save is returned directly as this endpoint's result.
            return dictClient.saveList(itemList);
        } else {
            return R.fail("同步失败");
        }
    }

    /**
     * 同步业务字典
     */
    @PostMapping("/biz")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "同步业务字典", notes = "同步")
    public R save(@Valid @RequestBody SyncDictVO vo) throws SQLException {
        // Same checks and steps as sys; only the entity type and the client differ.
        if (!validIdentifiers(vo)) {
            return R.fail("同步失败，表名或字段名无效");
        }
        Datasource datasource = datasourceService.getById(vo.getDateSourceId());
        DBConfigBuilder configBuilder = DBUtils.getConfigBuilder(datasource);
        // 字典编码作为字符串字面量拼接，单引号需转义
        String sql = "select " + vo.getKeyColumn() + " key," + vo.getValueColumn() + " value from " + vo.getTable() + " where " + vo.getCodeColumn() + "='" + StrUtil.replace(vo.getCode(), "'", "''") + "'";
        if (StrUtil.isNotBlank(vo.getOrderColumn())) {
            sql += " order by " + vo.getOrderColumn() + "," + vo.getKeyColumn();
        } else {
            sql += " order by " + vo.getKeyColumn();
        }
        log.info("同步业务字典sql：" + sql);
        List<Map<String, Object>> resultList;
        try {
            resultList = configBuilder.query(sql);
        } finally {
            configBuilder.closeConn();
        }
        if (resultList == null || resultList.size() == 0) {
            return R.fail("同步失败，未找到数据");
        }
        DictBiz dict = new DictBiz();
        if (StrUtil.isNotBlank(vo.getCodeAlias())) {
            dict.setCode(vo.getCodeAlias());
        } else {
            dict.setCode(vo.getCode());
        }
        dict.setDictKey("-1");
        dict.setDictValue(vo.getName());
        dict.setIsSealed(0);
        dict.setParentId(BladeConstant.TOP_PARENT_ID);
        // Children are only built when this parent save succeeds; otherwise the request fails with
        // no child written.
        R<DictBiz> parentDictR = dictBizClient.save(dict);
        if (parentDictR.isSuccess()) {
            List<DictBiz> itemList = new ArrayList<>();
            DictBiz parent = parentDictR.getData();
            int[] i = {0};
            resultList.forEach(map -> {
                Object key = map.get("KEY");
                Object value = map.get("VALUE");
                DictBiz item = new DictBiz();
                i[0]++;
                item.setParentId(parent.getId());
                item.setSort(i[0]);
                item.setIsSealed(0);
                if (Func.notNull(key)) {
                    item.setDictKey(key.toString());
                }
                if (Func.notNull(value)) {
                    item.setDictValue(value.toString());
                }
                item.setCode(parent.getCode());
                itemList.add(item);
            });
            return dictBizClient.saveList(itemList);
        } else {
            return R.fail("同步失败");
        }
    }

    /**
     * Requires the key, value, table and code column names to be non-null and to match IDENTIFIER;
     * the order column may be blank, but when given it must match too.
     */
    private static boolean validIdentifiers(SyncDictVO vo) {
        for (String name : new String[]{vo.getKeyColumn(), vo.getValueColumn(), vo.getTable(), vo.getCodeColumn()}) {
            if (name == null || !IDENTIFIER.matcher(name).matches()) {
                return false;
            }
        }
        return StrUtil.isBlank(vo.getOrderColumn()) || IDENTIFIER.matcher(vo.getOrderColumn()).matches();
    }

    /**
     * Assigns the datasource service and both dictionary clients used by the two endpoints.
     */
    public SyncDictController(final IDatasourceService datasourceService, final IDictClient dictClient,
            final IDictBizClient dictBizClient) {
        this.datasourceService = datasourceService;
        this.dictClient = dictClient;
        this.dictBizClient = dictBizClient;
    }

}
