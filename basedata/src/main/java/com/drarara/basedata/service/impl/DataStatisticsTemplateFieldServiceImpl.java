/*
 * Stores the per-template field configuration and resolves the selectable values of those fields.
 * submit validates a whole list of field settings against the template's query columns and against
 * each other, then replaces the template's stored rows in one transaction. getFieldValues loads
 * the stored fields, works out each field's chain of ancestors, runs a dictionary lookup or a
 * select statement for every needed field, and labels each returned option with the ancestor
 * options it belongs to. searchTemplateFieldConfig splits the template's query columns into
 * configured and unconfigured ones. All three public methods begin by loading the template and
 * fail if it does not exist.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.generator.config.po.TableField;
import com.drarara.basedata.dto.DataStatisticsTemplateFieldSubmitDto;
import com.drarara.basedata.entity.DataStatisticsTemplate;
import com.drarara.basedata.entity.DataStatisticsTemplateField;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.mapper.DataStatisticsTemplateFieldMapper;
import com.drarara.basedata.mapper.DataStatisticsTemplateMapper;
import com.drarara.basedata.service.IDataStatisticsTemplateFieldService;
import com.drarara.basedata.service.IDataTemplateDatasourceService;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.util.DBUtils;
import com.drarara.basedata.vo.DataStatisticsFieldValueVo;
import com.drarara.basedata.vo.DataStatisticsTemplateTableFieldVo;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.experimental.Accessors;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.ibatis.jdbc.SqlRunner;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Service
@Slf4j
@Validated
@AllArgsConstructor
public class DataStatisticsTemplateFieldServiceImpl extends BasicServiceImpl<DataStatisticsTemplateFieldMapper, DataStatisticsTemplateField> implements IDataStatisticsTemplateFieldService {
	private final DataStatisticsTemplateMapper dataStatisticsTemplateMapper;
	private final IDataTemplateDatasourceService dataTemplateDatasourceService;
	private final IDatasourceService datasourceService;

	/**
	 * Every entry is validated before anything is written, so one bad entry leaves the stored
	 * configuration untouched; the old rows are then only flagged deleted, and the rollback on any
	 * Exception restores that flag if the batch insert fails.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void submit(Long templateId, List<DataStatisticsTemplateFieldSubmitDto> submitList) {
		// 1. 参数检查
		if (CollectionUtils.isEmpty(submitList)) {
			throw new IllegalArgumentException("字段配置不能为空");
		}

		// 2. 检查模板是否存在
		DataStatisticsTemplate template = getDataStatisticsTemplate(templateId);

		// 3. 检查表字段和填报字段
		dataTemplateDatasourceService.jdbcFieldCheck(
				template.getDatasourceId(),
				template.toQuerySql(),
				submitList,
				DataStatisticsTemplateFieldSubmitDto::getJdbcName);

		// 4. 检查字段
		Map<String, DataStatisticsTemplateFieldSubmitDto> jdbcFieldDtoMap = submitList.stream().collect(Collectors.toMap(DataStatisticsTemplateFieldSubmitDto::getJdbcName, Function.identity()));

		// Each entry is validated against the map built just above; Collectors.toMap throws
		// IllegalStateException when two entries share a jdbcName, so a duplicated column rejects
		// the whole submit.
		List<DataStatisticsTemplateField> fieldList = submitList.stream().map(submitDto -> {
			DataStatisticsTemplateField entity = submitDto.toEntity().setTemplateId(templateId);
			assertTemplateField(entity, jdbcFieldDtoMap);
			entity.setIsDeleted(0);
			entity.setCreateTime(new Date());
			entity.setCreateUser(AuthUtil.getUserId());
			return entity;
		}).collect(Collectors.toList());

		// 5. 先逻辑删除
		update(new LambdaUpdateWrapper<DataStatisticsTemplateField>()
				.eq(DataStatisticsTemplateField::getTemplateId, templateId)
				.set(BasicEntity::getIsDeleted, 1)
				.set(BasicEntity::getUpdateTime, new Date())
				.set(BasicEntity::getUpdateUser, AuthUtil.getUserId()));

		// 6. 保存配置
		this.saveBatch(fieldList);
	}

	/**
	 * Checks one field against the submitted set: a type must be 1 (dictionary code) or 2 (select
	 * statement) with a non-blank query, a data item needs both, and a parent must be another
	 * submitted field with a type while this field itself is type 2. Only the direct parent is
	 * checked here; longer chains are followed in getJdbcAllParentListMap.
	 */
	private void assertTemplateField(DataStatisticsTemplateField entity, Map<String, DataStatisticsTemplateFieldSubmitDto> jdbcFieldDtoMap) {
		String jdbcName = entity.getJdbcName();
		Integer valuesType = entity.getValuesType();
		String valuesQuery = entity.getValuesQuery();
		if (valuesType != null) {
			// 字段类型只能为 1(字典) 或 2(sql)
			boolean invalidType = Stream.of(1, 2)
					.noneMatch(integer -> integer.equals(valuesType));
			if (invalidType) {
				throw new IllegalArgumentException(String.format("字段[%s]字段类型错误", jdbcName));
			}
			if (StrUtil.isBlank(valuesQuery)) {
				throw new IllegalArgumentException(String.format("字段[%s]选择字段类型时,数据查询不能为空", jdbcName));
			}
			// 字段类型为sql时，字段只能为查询语句
			if (valuesType == 2 && !DBUtils.checkOnlySelect(valuesQuery)) {
				throw new IllegalArgumentException(String.format("字段[%s]查询类型为sql时只能为查询语句", jdbcName));
			}
		} else {
			// 字段类型为空时，valueQuery也置空
			entity.setValuesQuery(null);
		}
		// 数据项必须设置字段类型和valuesQuery
		if (entity.getIsDataItem() == 1 && (valuesType == null || StrUtil.isBlank(valuesQuery))) {
			throw new IllegalArgumentException(String.format("字段[%s]为数据项时,字段类型和数据查询不能为空", jdbcName));
		}

		// 设置了上级字段
		String parentJdbcName = entity.getParentJdbcName();
		if (StrUtil.isNotBlank(parentJdbcName)) {
			// 父级字段不能为自己
			if (parentJdbcName.equals(jdbcName)) {
				throw new IllegalArgumentException(String.format("字段[%s]配置的父级字段不能为自己", jdbcName));
			}

			// 设置了上级字段必须要设置字段类型和数据查询
			if (valuesType == null) {
				throw new IllegalArgumentException(String.format("字段[%s]配置父级字段时,需配置字段类型和数据查询", jdbcName));
			}

			// 且字段类型必须为sql
			if (valuesType != 2) {
				throw new IllegalArgumentException(String.format("字段[%s]配置父级字段时,字段类型需为sql", jdbcName));
			}

			// 父级字段也必须为配置数据查询
			DataStatisticsTemplateFieldSubmitDto parentFieldDto = jdbcFieldDtoMap.get(parentJdbcName);
			// The parent is looked up among the submitted entries, not among stored rows, so a
			// parent must be sent in the same submit.
			if (parentFieldDto == null) {
				throw new IllegalArgumentException(String.format("字段[%s]配置的父级字段[%s]不是模板字段", jdbcName, parentJdbcName));
			}

			// The parent may be of either type; it only needs some type.
			Integer parentValuesType = parentFieldDto.getValuesType();
			if (parentValuesType == null) {
				throw new IllegalArgumentException(String.format("字段[%s]配置的父级字段[%s]未配置数据查询", jdbcName, parentJdbcName));
			}

		}
	}

	/**
	 * Only fields named in fieldList are returned, but their ancestors' values are also loaded so
	 * that each option can carry its parent labels.
	 */
	@Override
	public List<DataStatisticsFieldValueVo> getFieldValues(Long templateId, List<String> fieldList) {
		// 1. 查找模板 数据源信息
		DataStatisticsTemplate template = getDataStatisticsTemplate(templateId);
		// Fetched once and reused by every type 2 field queried below.
		Datasource datasource = datasourceService.getById(template.getDatasourceId());

		List<DataStatisticsTemplateField> templateFieldList = this.list(new LambdaQueryWrapper<DataStatisticsTemplateField>()
				.eq(DataStatisticsTemplateField::getTemplateId, templateId));

		// 2. jdbcName和所有父级对应
		Map<String, List<String>> jdbcNameParentsMap = getJdbcAllParentListMap(templateFieldList);
		// Union of the ancestors of the requested fields, e.g. requesting district with
		// district→city→province gives [city, province]; duplicates are harmless because the list
		// is only used for contains.
		List<String> parentJdbcList = jdbcNameParentsMap.entrySet().stream()
				.filter(e -> fieldList.contains(e.getKey()))
				.map(Map.Entry::getValue)
				.flatMap(Collection::stream)
				.collect(Collectors.toList());

		// 3. 过滤出需要查询值的字段（含父级字段）并查询其值
		Map<DataStatisticsTemplateField, List<NameValueParent>> fieldNameValueListMap = templateFieldList.stream()
				.filter(f -> fieldList.contains(f.getJdbcName()) || parentJdbcList.contains(f.getJdbcName()))
				.filter(f -> f.getValuesType() != null)
				.filter(f -> StrUtil.isNotBlank(f.getValuesQuery()))
				.map(f -> {
					// Each requested or ancestor field that has a type and a query runs its lookup
					// exactly once; fields lacking either are left out and so can never be found
					// as a parent below.
					List<NameValueParent> nameValueList = getTemplateFieldNameValues(f, datasource);
					return Pair.of(f, nameValueList);
				})
				.collect(Pair.toMap());

		// 4. 组装返回格式（下拉框）
		Set<Map.Entry<DataStatisticsTemplateField, List<NameValueParent>>> entrySet = fieldNameValueListMap.entrySet();
		// Ancestor entries stay in entrySet for the lookup but are filtered out of the result.
		return entrySet.stream()
				.filter(f -> fieldList.contains(f.getKey().getJdbcName()))
				.map(entry -> {
					DataStatisticsTemplateField templateField = entry.getKey();
					List<NameValueParent> valueList = entry.getValue();
					List<DataStatisticsFieldValueVo.NameValue> nameValueList = valueList.stream().map(nameValueParent -> {
						List<DataStatisticsFieldValueVo.ParentFieldValue> parentFieldValueList = new ArrayList<>();
						// AtomicReference holders let the lambdas below move the walk upward,
						// since captured locals must be effectively final.
						AtomicReference<String> pName = new AtomicReference<>(templateField.getParentJdbcName());
						AtomicReference<String> parentValue = new AtomicReference<>(nameValueParent.getParentValue());
						// 逐级向上查找父级字段的值
						while (!StrUtil.hasBlank(pName.get(), parentValue.get())) {
							// The walk ends when the parent name or parent value is blank, or when
							// no loaded option of the parent matches. Example: a district option
							// with parentValue C1 finds the city option with value C1, records
							// {city, its name, C1}, then continues with that option's parentValue
							// under province; province has no parent, so the loop stops with the
							// nearest parent first in the list.
							AtomicBoolean found = new AtomicBoolean(false);
							entrySet.stream()
									.filter(e -> pName.get().equals(e.getKey().getJdbcName()))
									.findFirst()
									.ifPresent(e -> {
										e.getValue()
												.stream()
												.filter(nvp -> parentValue.get().equals(nvp.getValue()))
												.findFirst().ifPresent(nvp -> {
													parentFieldValueList.add(new DataStatisticsFieldValueVo.ParentFieldValue()
															.setJdbcName(pName.get())
															.setName(nvp.getName())
															.setValue(parentValue.get()));
													// Step up one level using the matched parent's own
													// parent name and parent value.
													pName.set(e.getKey().getParentJdbcName());
													parentValue.set(nvp.getParentValue());
													found.set(true);
												});

									});
							if (!found.get()) {
								break;
							}
						}
						return new DataStatisticsFieldValueVo.NameValue().setName(nameValueParent.getName()).setValue(nameValueParent.getValue()).setParentFieldValueList(parentFieldValueList);
					}).collect(Collectors.toList());
					return new DataStatisticsFieldValueVo().setJdbcName(templateField.getJdbcName()).setValueList(nameValueList);
				}).collect(Collectors.toList());
	}

	/**
	 * Type 1 treats the query as a dictionary code; type 2 runs it as a select on the template's
	 * datasource. Any other type is an error, although getFieldValues only passes fields with a
	 * type.
	 */
	private List<NameValueParent> getTemplateFieldNameValues(DataStatisticsTemplateField f, Datasource datasource) {
		List<NameValueParent> nameValueList;
		Integer valuesType = f.getValuesType();
		String valuesQuery = f.getValuesQuery();
		log.info("查询字段[{}]值,valuesQuery:{}", f.getJdbcName(), valuesQuery);

		// 数据字典类型
		if (valuesType == 1) {
			// 优先从字典中查找
			Map<String, String> valueKeyMap = DictCache.getValueKeyMap(valuesQuery);
			// The system dictionary is tried first and the business dictionary only when it yields
			// nothing. Dictionary entries set no parentValue, so a dictionary field never links to
			// a parent.
			if (MapUtils.isEmpty(valueKeyMap)) {
				log.info("{}查询dictBiz", valuesQuery);
				// 字典中没有找到，则从业务字典中查找
				valueKeyMap = DictBizCache.getValueKeyMap(valuesQuery);
			}

			// 转成list
			nameValueList = valueKeyMap.entrySet().stream().map(e -> new NameValueParent()
							.setName(e.getKey())
							.setValue(e.getValue()))
					.collect(Collectors.toList());
		} else if (valuesType == 2) {
			// sql类型
			// sql语句必须为只能为查询
			if (!DBUtils.checkOnlySelect(valuesQuery)) {
				// Stored statements are checked again at read time, not only when submitted.
				throw new IllegalArgumentException("查询类型为sql时只能为查询语句");
			}

			// 3.1 获取数据
			List<Map<String, Object>> resultMapList;
			// The connection is closed by try-with-resources on both success and failure.
			try (final Connection conn = DBUtils.getConnection(datasource)) {
				resultMapList = new SqlRunner(conn).selectAll(valuesQuery);
			} catch (Exception e) {
				log.error("{}语句执行失败", valuesQuery, e);
				// The cause is only logged; callers see a generic message.
				throw new ServiceException("语句执行失败");
			}

			// 3.2 查询结果为空
			if (CollectionUtils.isEmpty(resultMapList)) {
				log.error("未查询到数据");
				resultMapList = new ArrayList<>();
			}
			// SqlRunner returns column labels upper-cased, so the statement must alias its columns
			// as name, value and parent_value; a missing column becomes an empty string, which
			// also ends the parent walk.
			nameValueList = resultMapList.stream().map(m -> {
				return new NameValueParent()
						.setName(MapUtils.getString(m, "NAME", ""))
						.setValue(MapUtils.getString(m, "VALUE", ""))
						.setParentValue(MapUtils.getString(m, "PARENT_VALUE", ""));
			}).collect(Collectors.toList());
		} else {
			throw new IllegalArgumentException(String.format("字段[%s]未知valuesType:[%s]", f.getJdbcName(), valuesType));
		}
		return nameValueList;
	}

	/**
	 * 查找所有字段名和所有父级字段名对应关系
	 */
	private Map<String, List<String>> getJdbcAllParentListMap(List<DataStatisticsTemplateField> templateFieldList) {
		// Child name to direct parent name for stored fields with a parent; a jdbcName stored
		// twice makes toMap throw.
		Map<String, String> jdbcParentMap = templateFieldList.stream().filter(f -> StrUtil.isNotBlank(f.getParentJdbcName()))
				.collect(Collectors.toMap(DataStatisticsTemplateField::getJdbcName, DataStatisticsTemplateField::getParentJdbcName));
		Map<String, List<String>> jdbcNameParentsMap = jdbcParentMap.entrySet().stream().map(entry -> {
			String key = entry.getKey();
			String parent = entry.getValue();
			if (key.equals(parent)) {
				throw new IllegalArgumentException(String.format("字段[%s]的父级字段配置为了自身", key));
			}
			List<String> parentList = new ArrayList<>();
			parentList.add(parent);
			String p = parent;
			// Follows parents until one has none. Example of a cycle a→b, b→c, c→a: for a the list
			// grows [b, c], then c's parent is a, the key itself, so it throws. A cycle not
			// passing through the key, such as b↔c seen from a, is caught by the contains check.
			// Any cycle among stored fields fails the whole request, even for unrelated fields.
			while (true) {
				String s = jdbcParentMap.get(p);
				if (StrUtil.isBlank(s)) {
					break;
				}
				if (s.equals(key) || parentList.contains(s)) {
					throw new IllegalArgumentException(String.format("字段[%s]的父级字段[%s]配置的父级存在循环配置", key, p));
				}
				parentList.add(s);
				p = s;
			}
			return Pair.of(key, parentList);
		}).collect(Pair.toMap());
		return jdbcNameParentsMap;
	}

	/**
	 * Includes every stored row, ordered by sort, even for columns no longer in the query; the
	 * not-included list holds query columns without a stored row, in the map's key order.
	 */
	@Override
	public DataStatisticsTemplateTableFieldVo searchTemplateFieldConfig(Long templateId) {
		// 1. 查找模板存在否
		DataStatisticsTemplate template = getDataStatisticsTemplate(templateId);

		// 2. 获取sql语句表字段
		Map<String, TableField> fieldNameFieldMap = dataTemplateDatasourceService.checkAndGetTemplateTableField(
				template.getDatasourceId(), template.toQuerySql());

		// 3. 从库中查询数据
		List<DataStatisticsTemplateField> templateFieldList = list(new LambdaQueryWrapper<DataStatisticsTemplateField>()
				.eq(DataStatisticsTemplateField::getTemplateId, templateId));
		templateFieldList = templateFieldList.stream().sorted(Comparator.comparing(DataStatisticsTemplateField::getSort)).collect(Collectors.toList());
		// 4. 筛选出不包含的字段
		List<String> jdbcNameList = templateFieldList.stream().map(DataStatisticsTemplateField::getJdbcName).collect(Collectors.toList());
		List<String> notIncludeJdbcNameList = fieldNameFieldMap.keySet().stream().filter(s -> !jdbcNameList.contains(s)).collect(Collectors.toList());

		// 5. 封装返回数据
		return new DataStatisticsTemplateTableFieldVo().setNotIncludeList(notIncludeJdbcNameList).setIncludeList(templateFieldList);
	}

	/**
	 * Shared by all public methods; a missing template surfaces as IllegalArgumentException before
	 * any other work.
	 */
	private DataStatisticsTemplate getDataStatisticsTemplate(Long templateId) {
		DataStatisticsTemplate template = dataStatisticsTemplateMapper.selectById(templateId);
		if (template == null) {
			throw new IllegalArgumentException("模板不存在");
		}
		return template;
	}

	/**
	 * One selectable option; parentValue is filled only from select results and links the option
	 * to an option of the parent field.
	 */
	@Data
	@Accessors(chain = true)
	private static class NameValueParent {
		private String name;
		private String value;
		private String parentValue;
	}
}
