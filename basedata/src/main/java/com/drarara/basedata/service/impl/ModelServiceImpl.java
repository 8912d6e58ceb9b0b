/*
 * Serves model definitions: a paged search with service-type filtering and readable type paths,
 * copying a model together with its fields, lookup by code through a cache, and batch deletion
 * with dependent rows. Service-type work goes to IModelServiceTypeService, whose cached tree and
 * flat list supply the subtree ids for the filter and the comma-joined ancestor names for each
 * row. Copy and delete each run in one transaction, writing or removing the model along with its
 * ModelField rows, and for deletion its ModelScope rows as well.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.entity.ModelField;
import com.drarara.basedata.entity.ModelScope;
import com.drarara.basedata.entity.ModelServiceType;
import com.drarara.basedata.mapper.ModelMapper;
import com.drarara.basedata.service.IModelFieldService;
import com.drarara.basedata.service.IModelScopeService;
import com.drarara.basedata.service.IModelService;
import com.drarara.basedata.service.IModelServiceTypeService;
import com.drarara.basedata.vo.ModelVO;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 模型定义 服务实现类
 *
 * @Description: 模型定义 服务实现类
 */
@Service
@RefreshScope
public class ModelServiceImpl extends BasicServiceImpl<ModelMapper, Model> implements IModelService {
	@Autowired
	private IModelServiceTypeService modelServiceTypeServiceImpl;

	/**
	 * Injected as lazy proxies, so the target beans are resolved on first use instead of at
	 * construction.
	 */
	@Autowired
	@Lazy
	private IModelFieldService modelFieldService;

	@Autowired
	@Lazy
	private IModelScopeService modelScopeService;

	@Value("${data.modelCode.suffix}")
	private String modelCodeSuffix;

	@Override
	public IPage<ModelVO> selectModelPage(IPage<ModelVO> page, ModelVO model) {
		// Expands a service-type filter into that type plus all its descendants from the cached
		// tree; if the id is not in the tree the list stays empty but is still set on the query.
		if(Func.notNull(model.getServiceTypeId())) {
            List<Long> serviceTypeIds = new ArrayList<>();
            List<ModelServiceType> serviceTypeChildrens = modelServiceTypeServiceImpl.getServiceTypeChildrens(model.getServiceTypeId(),modelServiceTypeServiceImpl.tree());
            if( serviceTypeChildrens != null && serviceTypeChildrens.size() > 0) {
                serviceTypeChildrens.forEach(modelServiceType -> {
                    serviceTypeIds.add(modelServiceType.getId());
                });
            }
            model.setServiceTypeIds(serviceTypeIds);
        }

		if (StrUtil.isNotBlank(model.getQuickQuery())) {
			model.setQuickQuery("%" + model.getQuickQuery() + "%");
		}
		List<ModelVO> modelVOList = baseMapper.selectModelPage(page, model);

		// Loaded once before the loop, so each row's ancestor path comes from the same cached list
		// instead of a query per row; a type nested as Root > Sub is shown as "Root,Sub".
		List<ModelServiceType> serviceTypeAllList = modelServiceTypeServiceImpl.getAllList();

		modelVOList.forEach(modelVO -> {
			String serviceTypeNames = modelServiceTypeServiceImpl.getServiceTypeName(modelVO.getServiceTypeId(),serviceTypeAllList);
			modelVO.setServiceTypeName(serviceTypeNames);
		});

		return page.setRecords(modelVOList);
	}

	@Override
    @Transactional
	public boolean copy(Long id) {
		// Its user id becomes the creator of the copy and of every copied field.
		BladeUser user = SecureUtil.getUser();

		Model model = this.getById(id);

		if (model == null) {
			throw new ServiceException("根据id未找到模型信息");
		}

		// The copy's id is generated up front so the fields below can point to it before anything
		// is saved.
		Long copyId = IdWorker.getId();

		model.setId(copyId);
		model.setCreateUser(user.getUserId());
		// Code and name get a fixed suffix, so model code order becomes order_copy; the loaded
		// entity is reused, so every other column carries over.
		model.setModelCode(model.getModelCode() + "_" + "copy");
		model.setModelName(model.getModelName() + "_" + "copy");
		model.setCreateTime(DateUtil.now());
		model.setUpdateTime(null);
		model.setUpdateUser(null);

		this.save(model);

		// Fields are read by the original id, still held in the parameter even though the entity
		// now carries copyId.
		List<ModelField> modelFieldList = modelFieldService.list(Wrappers.<ModelField>lambdaQuery().eq(ModelField::getModelId, id));

		if(modelFieldList != null && modelFieldList.size() > 0) {

			modelFieldList.forEach(modelField -> {
				// Clearing the id means the inserted rows do not reuse the original fields' ids;
				// modelId is repointed to the copy.
				modelField.setId(null);
				modelField.setModelId(copyId);
				modelField.setUpdateTime(null);
				modelField.setUpdateUser(null);
				modelField.setCreateUser(user.getUserId());
				modelField.setCreateTime(DateUtil.now());
			});

			modelFieldService.saveBatch(modelFieldList);
		}

		return true;
	}

	@Override
	public Model getByModelCode(String modelCode) {
		// The loader accepts either the plain code or the code plus "_" and the configured suffix,
		// e.g. order or order_<suffix>, within the current tenant, falling back to tenant 000000
		// when none is set. The cache key is the plain modelCode alone, so a hit returns whatever
		// was first loaded for that code.
		String suffixedModelCode = modelCode + "_" + modelCodeSuffix;
		String tenantId = SecureUtil.getTenantId();
		if (StrUtil.isBlank(tenantId)) {
			tenantId = "000000";
		}
		String finalTenantId = tenantId;
		String cacheName = CacheConstant.MODEL_CODE_CACHE;
		return CacheUtil.get(CacheConstant.MODEL_ALL_CACHE, cacheName, modelCode, () -> {
			return getOne(Wrappers.<Model>lambdaQuery().eq(Model::getTenantId, finalTenantId).and(query -> {
				query.eq(Model::getModelCode, suffixedModelCode).or()
					.eq(Model::getModelCode, modelCode);
			}));
		});
	}

	/**
	 * 根据id批量删除数据
	 *
	 * @param ids
	 * @return
	 */
	@Transactional
	@Override
	public boolean deletedByIds(List<Long> ids) {
		//删除模型字段
		List<ModelField> modelFieldList = modelFieldService.list(Wrappers.<ModelField>lambdaQuery().in(ModelField::getModelId, ids));

		// Field rows, then scope rows, are collected by model id and removed before the models
		// themselves; each removal is skipped when nothing matched, and the transaction rolls all
		// of them back together on failure.
		List<Long> modelFieldIds = new ArrayList<>();

		if(modelFieldList != null && !modelFieldList.isEmpty()) {
			modelFieldList.forEach(modelField -> {
				modelFieldIds.add(modelField.getId());
			});
		}

		if(!modelFieldIds.isEmpty()) {
			modelFieldService.removeByIds(modelFieldIds);
		}

		List<Long> modelScopeIds = new ArrayList<>();
		// 删除模型范围
		List<ModelScope> modelScopeList = modelScopeService.list(Wrappers.<ModelScope>lambdaQuery().in(ModelScope::getModelId, ids));
		if(modelScopeList != null && !modelScopeList.isEmpty()) {
			modelScopeList.forEach(modelScope -> {
				modelScopeIds.add(modelScope.getId());
			});
		}

		if(!modelScopeIds.isEmpty()) {
			modelScopeService.removeByIds(modelScopeIds);
		}

		// The returned flag reflects only the removal of the model rows.
		return this.removeByIds(ids);
	}
}
