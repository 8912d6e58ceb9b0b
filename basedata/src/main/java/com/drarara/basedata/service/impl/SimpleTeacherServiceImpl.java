/*
 * Keeps teacher records paired with platform user accounts. Each new teacher row takes its primary
 * key from the user created through the user client. Saves and updates also write a
 * teacher-number-keyed entry into a Redis hash. Single saves and updates run in this order:
 * uniqueness checks on teacher number and ID number, resident ID validation, creation or refresh
 * of the User, the teacher row with its cache entry, then the optional photo. Spreadsheet import
 * splits rows into new and existing by the tenant's cached teacher numbers, and flushes each group
 * in batches of at most 500. Each batch goes through a bulk user call, a bulk table write and a
 * bulk cache refresh.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.TeacherConstant;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.entity.SimpleTeacher;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.template.SimpleTeacherTemplate;
import com.drarara.basedata.excel.utils.BeanAttributeValueTrimUtils;
import com.drarara.basedata.mapper.SimpleTeacherMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.ISimpleTeacherService;
import com.drarara.basedata.service.ITeacherPhotoService;
import com.drarara.basedata.util.ConvertIdCardxUtil;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.SimpleTeacherVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SimpleTeacherServiceImpl extends ServiceImpl<SimpleTeacherMapper, SimpleTeacher> implements ISimpleTeacherService {
	@Autowired
	private IUserClient userClient;
	@Autowired
	private ITeacherPhotoService teacherPhotoService;
	@Autowired
	private DeptExcelService deptExcelService;

	@Override
	public IPage<SimpleTeacherVO> querySimpleTeacherPage(IPage<SimpleTeacherVO> page, SimpleTeacherVO simpleTeacherVO) {
		// The key is wrapped in percent wildcards for a contains-style match, so "li" becomes
		// "%li%". This changes the caller's VO in place.
		if (StrUtil.isNotBlank(simpleTeacherVO.getQueryKey())) {
			simpleTeacherVO.setQueryKey("%" + simpleTeacherVO.getQueryKey() + "%");
		}
		List<SimpleTeacherVO> simpleTeachers = baseMapper.selectSimpleTeacherPage(page, simpleTeacherVO);
		// Returns the same page object that was passed in, with its records replaced by the
		// mapper's result list.
		return page.setRecords(simpleTeachers);
	}

	@Override
	public List<SimpleTeacherTemplate> getExcelImportHelp() {
		// Each column of the help template lists the option values an import cell may hold:
		// certificate types, sexes and department names.
		List<String> certificateTypeList = DictCache.getValueList("certificate_type");

		List<String> sexList = DictCache.getValueList("sex");
		List<String> deptList = getDeptList();
		List<String> jzgzwList = DictCache.getValueList("jzgzw");

		// The row count is the length of the longest option list. For sizes 3, 2, 40 and 10 the
		// sorted array ends in 40, so 40 template rows are built.
		int[] aryTemp = {certificateTypeList.size(), sexList.size(), deptList.size(), jzgzwList.size()};
		Arrays.sort(aryTemp);
		int max = aryTemp[aryTemp.length - 1];
		List<SimpleTeacherTemplate> list = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			SimpleTeacherTemplate template = new SimpleTeacherTemplate();
			// Shorter lists leave their column empty in later rows, so each column reads its
			// options from top to bottom.
			if (i < certificateTypeList.size()) {
				template.setIdType(certificateTypeList.get(i));
			}
			if (i < sexList.size()) {
				template.setSex(sexList.get(i));
			}
			if (i < deptList.size()) {
				template.setDeptName(deptList.get(i));
			}
			if (i < jzgzwList.size()) {
			}
			list.add(template);
		}
		return list;
	}

	@Override
	public boolean importExcel(List<SimpleTeacherTemplate> list, BladeUser currentUser, Map<String, Object> map) {
		// The map carries lookup tables from the labels shown in the sheet to stored codes or ids.
		// A label that is not in its table is stored as null.
		Map<String, String> sexMap = (Map<String, String>) map.get("sexMap");
		Map<String, String> certificateTypeMap = (Map<String, String>) map.get("certificateTypeMap");
		Map<String, String> jzgzwMap = (Map<String, String>) map.get("jzgzwMap");
		Map<String, Long> deptMap = (Map<String, Long>) map.get("deptMap");
		SysCache.getRoleIdByAlias("teacher");
		Set<String> teacherNoSet = new HashSet<>();
		// The tenant's cached teachers decide, by teacher number, whether a row is an insert or an
		// update. When the cache is null or empty, every row counts as new.
		Map<String, TeacherCache> teacherMapNoToTeacher = BaseCache.getTeacherMapNoToTeacher(currentUser.getTenantId());
		if (teacherMapNoToTeacher != null && !teacherMapNoToTeacher.isEmpty()) {
			teacherMapNoToTeacher.forEach((k, v) -> teacherNoSet.add(v.getTeacherNo()));
			teacherMapNoToTeacher.clear();
		}


		List<SimpleTeacher> needAddList = new ArrayList<>();
		List<SimpleTeacher> needUpdateList = new ArrayList<>();

		for (SimpleTeacherTemplate template : list) {
			// Each row becomes a fresh entity marked with the in-school state. Blank optional
			// cells leave their fields null.
			SimpleTeacher teacher = new SimpleTeacher();

			teacher.setTeacherName(template.getTeacherName());
			teacher.setTeacherNo(template.getTeacherNo());
			teacher.setState(CommonConstant.TEACHER_STATUS_SCHOOL);

			if (StrUtil.isNotBlank(template.getSex())) {
				teacher.setSex(sexMap.get(template.getSex()));
			}

			if (StrUtil.isNotBlank(template.getIdType())) {
				teacher.setIdType(certificateTypeMap.get(template.getIdType()));
			}

			if (StrUtil.isNotBlank(template.getIdNo())) {
				teacher.setIdNo(template.getIdNo());
			}
			if (StrUtil.isNotBlank(template.getDeptName())) {
				teacher.setDeptId(deptMap.get(template.getDeptName()));
			}
			if (StrUtil.isNotBlank(template.getPhone())) {
				teacher.setPhone(template.getPhone());
			}

			if (!teacherNoSet.contains(template.getTeacherNo())) {
				needAddList.add(teacher);

				// Flushing at 500 bounds the size of each user-service call and table write, and
				// the list is cleared for reuse. For example, 1,234 new rows go out as 500, 500
				// and then 234 in the final flush.
				if (needAddList.size() >= 500) {
					dealSaveBatch(needAddList, currentUser);
					needAddList.clear();
				}
			} else {
				needUpdateList.add(teacher);

				if (needUpdateList.size() >= 500) {
					dealUpdateBatch(needUpdateList, currentUser);
					needUpdateList.clear();
				}
			}
		}

		// Remainders below 500 are written after the loop, so no row is left unflushed.
		if (needAddList.size() > 0) {
			dealSaveBatch(needAddList, currentUser);
			needAddList.clear();
		}
		if (needUpdateList.size() > 0) {
			dealUpdateBatch(needUpdateList, currentUser);
			needUpdateList.clear();
		}

		// The method always returns true. Failures surface only as a ServiceException thrown from
		// the batch methods.
		return Boolean.TRUE;
	}

	/**
	 * Collects every department name from the system cache, queried with an empty argument. A null
	 * or empty list yields an empty result, and duplicate names are kept.
	 */
	public List<String> getDeptList() {
		List<String> deptNames = new ArrayList<>();
		List<Dept> list = SysCache.getDeptList("");
		if (list != null && list.size() > 0) {
			list.forEach(dept -> {
				deptNames.add(dept.getDeptName());
			});
		}
		return deptNames;
	}

	@Override
	@Transactional
	public boolean saveTeacher(com.drarara.basedata.dto.TeacherDTO teacherDTO) {
		// The DTO is trimmed and flattened before any check, so the uniqueness queries compare
		// trimmed values.
		covertTeacherDTO(teacherDTO);

		BladeUser currentUser = SecureUtil.getUser();
		//检查 教工号唯一
		long teacherNocount = this.count(Wrappers.<SimpleTeacher>lambdaQuery().eq(SimpleTeacher::getTeacherNo, teacherDTO.getTeacherNo()));
		if (teacherNocount > 0) {
			throw new ServiceException("该教工号已存在");
		}

		// The ID number is required, but this is checked only after the teacher number has passed
		// its uniqueness check.
		if(StrUtil.isBlank(teacherDTO.getIdNo())){
			throw new ServiceException("证件号不能为空");
		}

		//检查 身份证号码唯一
		long idNoCount = this.count(Wrappers.<SimpleTeacher>lambdaQuery().eq(SimpleTeacher::getIdNo, teacherDTO.getIdNo()));
		if (idNoCount > 0) {
			throw new ServiceException("该证件号码已存在");
		}

		// Audit fields and the tenant come from the logged-in user, not from the DTO.
		SimpleTeacher teacher = BeanUtil.copyProperties(teacherDTO, SimpleTeacher.class);

		teacher.setCreateTime(DateUtil.now());
		teacher.setCreateUser(currentUser.getUserId());
		teacher.setTenantId(currentUser.getTenantId());
		teacher.setState(CommonConstant.TEACHER_STATUS_SCHOOL);


		// Only the resident ID certificate type is validated with Hutool. The number is then
		// passed through ConvertIdCardxUtil.upperCaseX before it is stored. Other certificate
		// types are stored as entered.
		if (CommonConstants.CERTIFICATE_TYPE_SFZH.equals(teacher.getIdType()) && StrUtil.isNotBlank(teacher.getIdNo())) {
			if (!IdcardUtil.isValidCard(teacher.getIdNo())) {
				throw new ServiceException("身份证号不正确");
			}
			teacher.setIdNo(ConvertIdCardxUtil.upperCaseX(teacher.getIdNo()));
		}

		User user = new User();
		// The login account is the teacher number, so the account and the teacher stay linked by
		// that number.
		user.setAccount(teacher.getTeacherNo());
		user.setRealName(teacher.getTeacherName());
		user.setName(teacher.getTeacherName());
		user.setStatus(CommonConstant.USER_DEFAULT_STATUS);

		user.setPhone(teacherDTO.getPhone());
		
		String teacherDept = "";
		// The user's department string is the main department id, followed by a comma and the
		// sub-department ids when there are any. For example, main 12 and sub "15,16" give
		// "12,15,16".
		if (StrUtil.isNotBlank(teacherDTO.getDeptSubId())) {
			teacherDept = teacherDTO.getDeptId() + "," + teacherDTO.getDeptSubId();
		} else {
			teacherDept = teacherDTO.getDeptId() + "";
		}
		user.setDeptId(teacherDept);

		if (StrUtil.isNotBlank(teacherDTO.getSex())) {
			user.setSex(Integer.parseInt(teacherDTO.getSex()));
		}
		if(StrUtil.isNotBlank(teacherDTO.getPhoto())){
			user.setAvatar(teacherDTO.getPhoto());
		}
		String teacherRole = SysCache.getRoleIdByAlias("teacher");
		user.setRoleId(teacherRole);
		user.setCreateTime(teacher.getCreateTime());
		// Resident ID holders get the last six characters of their ID number as the initial
		// password, so an ID ending in "123456" gives "123456". Everyone else gets the default
		// password system parameter.
		if (!StrUtil.hasBlank(teacher.getIdNo()) && StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH, teacher.getIdType())) {
			user.setPassword(teacher.getIdNo().substring(teacher.getIdNo().length() - 6));
		} else {
			user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
		}
		// The user is created first because the returned user id becomes the teacher's id. The
		// teacher row and its cache entry are written only when this call succeeds.
		R<Long> userR = userClient.saveUser(user);
		if (userR.isSuccess()) {
			teacher.setId(userR.getData());
			saveTeacherAndCache(teacher);

			// The photo is saved after the teacher row exists, keyed by the teacher id and typed
			// by the photo-type system parameter.
			if (StrUtil.isNotBlank(teacherDTO.getPhoto())) {
				String teacherType = SysCache.getParamByKey(TeacherConstant.TEACHER_PHOTO_TYPE);
				teacherPhotoService.saveOrUpdateOneTeacherPhoto(teacher.getId(), teacherDTO.getPhoto(),teacherType, currentUser);
			}
			return Boolean.TRUE;
		}
		throw new ServiceException("保存用户信息失败");
	}


	@Override
	@Transactional
	public boolean updateTeacher(com.drarara.basedata.dto.TeacherDTO teacherDTO) {
		covertTeacherDTO(teacherDTO);

		BladeUser currentUser = SecureUtil.getUser();
		//检查 教工号唯一
		long teacherNoCount = this.count(Wrappers.<SimpleTeacher>lambdaQuery().eq(SimpleTeacher::getTeacherNo, teacherDTO.getTeacherNo()).ne(SimpleTeacher::getId, teacherDTO.getId()));
		if (teacherNoCount > 0) {
			throw new ServiceException("该教工号已存在");
		}

		if(StrUtil.isBlank(teacherDTO.getIdNo())){
			throw new ServiceException("证件号不能为空");
		}

		//检查 身份证号码唯一
		long idNoCount = this.count(Wrappers.<SimpleTeacher>lambdaQuery().eq(SimpleTeacher::getIdNo, teacherDTO.getIdNo()).ne(SimpleTeacher::getId, teacherDTO.getId()));
		if (idNoCount > 0) {
			throw new ServiceException("该证件号码已存在");
		}

		SimpleTeacher teacher = this.getById(teacherDTO.getId());
		if (teacher == null) {
			throw new ServiceException("教师信息不存在");
		}
		// The stored main department is captured before the DTO is copied over the entity. This
		// lets the user service be told the department the teacher is moving from.
		String originalDept = teacher.getDeptId() + "";
		// Hutool's copy writes the DTO's properties onto the loaded entity in place, so fields the
		// DTO lacks keep their stored values.
		cn.hutool.core.bean.BeanUtil.copyProperties(teacherDTO, teacher);
		teacher.setUpdateTime(DateUtil.now());
		teacher.setUpdateUser(currentUser.getUserId());


		if (CommonConstants.CERTIFICATE_TYPE_SFZH.equals(teacher.getIdType()) && StrUtil.isNotBlank(teacher.getIdNo())) {
			if (!IdcardUtil.isValidCard(teacher.getIdNo())) {
				throw new ServiceException("身份证号不正确");
			}
			teacher.setIdNo(ConvertIdCardxUtil.upperCaseX(teacher.getIdNo()));
		}

		// The linked user is fetched by the teacher's id, which is also the user's id.
		R<User> r = userClient.userInfoById(teacherDTO.getId());
		if (!r.isSuccess()) {
			throw new ServiceException("获取用户信息失败");
		}
		User user = r.getData();
		user.setAccount(teacher.getTeacherNo());
		user.setRealName(teacher.getTeacherName());
		user.setName(teacher.getTeacherName());
		if (teacherDTO.getBirthday() != null) {
			user.setBirthday(teacherDTO.getBirthday());
		}
		// The password is cleared so the fetched value is not sent back in the update payload.
		user.setPassword(null);
		user.setPhone(teacherDTO.getPhone());
		if (StrUtil.isNotBlank(teacherDTO.getSex())) {
			user.setSex(Integer.parseInt(teacherDTO.getSex()));
		}
		user.setUpdateTime(new Date());
		user.setUpdateUser(currentUser.getUserId());

		String teacherDept = "";
		if (StrUtil.isNotBlank(teacherDTO.getDeptSubId())) {
			teacherDept = teacherDTO.getDeptId() + "," + teacherDTO.getDeptSubId();
		} else {
			teacherDept = teacherDTO.getDeptId() + "";
		}
		if (StrUtil.isNotBlank(teacherDTO.getPhoto())) {
			user.setAvatar(teacherDTO.getPhoto());
		}
		user.setDeptId(teacherDept);
		// The user is copied into a UserDTO, which alone carries the original department alongside
		// the new one.
		UserDTO userDTO = BeanUtil.copy(user, UserDTO.class);
		userDTO.setOriginalDept(originalDept);
		R userR = userClient.updateById(userDTO);
		if (userR.isSuccess()) {
			// The teacher row and its cache entry are updated only after the user update succeeds.
			updateTeacherByIdAndCache(teacher);

			if (StrUtil.isNotBlank(teacherDTO.getPhoto())) {
				String teacherType = SysCache.getParamByKey(TeacherConstant.TEACHER_PHOTO_TYPE);
				teacherPhotoService.saveOrUpdateOneTeacherPhoto(teacher.getId(), teacherDTO.getPhoto(),teacherType, currentUser);
			}
			return Boolean.TRUE;
		}
		throw new ServiceException("更新用户信息失败");
	}

	/**
	 * Trims the DTO's fields, then joins each non-empty place array with commas, so ["a","b","c"]
	 * becomes "a,b,c". Department arrays go through DeptUtil.getDeptIdStr, and the main department
	 * result is parsed with Long.valueOf, so it must be a single number. Null or empty arrays
	 * leave the matching scalar field unchanged.
	 */
	private void covertTeacherDTO(TeacherDTO teacherDTO) {
		BeanAttributeValueTrimUtils.trim(teacherDTO);
		if(teacherDTO.getNativePlaceArray()!=null && teacherDTO.getNativePlaceArray().length>0){
			teacherDTO.setNativePlace(StrUtil.join(",",teacherDTO.getNativePlaceArray()));
		}
		if(teacherDTO.getBirthPlaceArray()!=null && teacherDTO.getBirthPlaceArray().length>0){
			teacherDTO.setBirthPlace(StrUtil.join(",",teacherDTO.getBirthPlaceArray()));
		}
		if(teacherDTO.getArchivesPlaceArray()!=null && teacherDTO.getArchivesPlaceArray().length>0){
			teacherDTO.setArchivesPlace(StrUtil.join(",",teacherDTO.getArchivesPlaceArray()));
		}
		if(teacherDTO.getRegisteredPlaceArray()!=null && teacherDTO.getRegisteredPlaceArray().length>0){
			teacherDTO.setRegisteredPlace(StrUtil.join(",",teacherDTO.getRegisteredPlaceArray()));
		}
		if(teacherDTO.getNowPlaceArray()!=null && teacherDTO.getNowPlaceArray().length>0){
			teacherDTO.setNowPlace(StrUtil.join(",",teacherDTO.getNowPlaceArray()));
		}
		if(teacherDTO.getDeptIdArray()!=null && teacherDTO.getDeptIdArray().length>0){
			teacherDTO.setDeptId(Long.valueOf(DeptUtil.getDeptIdStr(teacherDTO.getDeptIdArray())));
		}
		if(teacherDTO.getDeptSubIdArray()!=null && teacherDTO.getDeptSubIdArray().length>0){
			teacherDTO.setDeptSubId(DeptUtil.getDeptIdStr(teacherDTO.getDeptSubIdArray()));
		}
	}

	public boolean saveTeacherAndCache(SimpleTeacher teacher) {
		TeacherCache entity = getTeacherCache(teacher);
		// The cache entry is built before the save, so its id is set again afterwards to pick up
		// the id the entity holds after saving.
		boolean save = this.save(teacher);
		if (save) {
			entity.setId(teacher.getId());
			BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
			// The Redis hash is keyed by teacher number, matching how import looks teachers up. It
			// is written only when the table write reports success.
			bladeRedis.hSet(CacheConstant.IMPORT_TEACHER_NO_TEACHER, entity.getTeacherNo(), entity);
		}
		return save;
	}

	public boolean updateTeacherByIdAndCache(SimpleTeacher teacher) {
		TeacherCache entity = getTeacherCache(teacher);
		// A successful update overwrites the hash field for the teacher's number. A changed
		// teacher number adds a new field and leaves the old one in place.
		boolean save = this.updateById(teacher);
		if (save) {
			BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
			bladeRedis.hSet(CacheConstant.IMPORT_TEACHER_NO_TEACHER, entity.getTeacherNo(), entity);
		}
		return save;
	}

	/**
	 * A cache entry carries only the id, name, teacher number and ID number.
	 */
	private TeacherCache getTeacherCache(SimpleTeacher teacher) {
		TeacherCache entity = new TeacherCache();
		entity.setId(teacher.getId());
		entity.setTeacherName(teacher.getTeacherName());
		entity.setTeacherNo(teacher.getTeacherNo());
		entity.setIdNo(teacher.getIdNo());
		return entity;
	}

	@Override
	public Map<String,Long> getDeptMap(String tenantId) {
		Map<String,Long> deptNames = new HashMap<>();
		List<Dept> list = deptExcelService.getDeptListByTenantId("",tenantId);
		if(list != null && list.size()>0){
			list.forEach(dept->{
				deptNames.put(dept.getDeptName(),dept.getId());
			});
		}
		return deptNames;
	}

	@Transactional
	public boolean saveTeacherList(List<SimpleTeacher> teacherList, BladeUser currentUser) {
		List<User> userList = new ArrayList<>();
		String teacherRole = SysCache.getRoleIdByAlias("teacher");
		teacherList.forEach(
			teacher->{
				teacher.setCreateTime(DateUtil.now());
				teacher.setCreateUser(currentUser.getUserId());
				teacher.setTenantId(currentUser.getTenantId());
				
				User user = new User();
				user.setAccount(teacher.getTeacherNo());
				user.setRealName(teacher.getTeacherName());
				user.setName(teacher.getTeacherName());
				user.setStatus(CommonConstant.USER_DEFAULT_STATUS);
				
				user.setPhone(teacher.getPhone());
				
				// Imported teachers get only their main department, since sheet rows carry no
				// sub-departments.
				String teacherDept = (teacher.getDeptId() + "");
				user.setDeptId(teacherDept);
				
				if (StrUtil.isNotBlank(teacher.getSex())) {
					user.setSex(Integer.parseInt(teacher.getSex()));
				}
				user.setRoleId(teacherRole);
				user.setCreateUser(currentUser.getUserId());
				user.setCreateTime(teacher.getCreateTime());
				// Unlike a single save, this checks for at least six characters before taking the
				// suffix as the password. Otherwise the default password is used.
				if (!StrUtil.isBlank(teacher.getIdNo()) && StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH, teacher.getIdType()) && teacher.getIdNo().length() >= 6) {
					user.setPassword(teacher.getIdNo().substring(teacher.getIdNo().length() - 6));
				} else {
					user.setPassword(SysCache.getParamByKey(CommonConstant.DEFAULT_PASSWORD));
				}
				userList.add(user);
			});
		R<Map<String, Long>> userIdMapR = userClient.saveBatchUser(userList, currentUser.getTenantId());
		if (userIdMapR.isSuccess()) {
			Map<String, Long> userIdMap = userIdMapR.getData();

			teacherList.forEach(
				teacher -> teacher.setId(userIdMap.get(teacher.getTeacherNo())));
			return saveTeacherListAndCache(teacherList);
		}
		throw new ServiceException("保存用户信息失败");
	}

	@Transactional
	public boolean updateTeacherList(List<SimpleTeacher> teacherList, BladeUser currentUser) {
		// A null or empty list returns false without any remote or database call.
		if (teacherList == null || teacherList.isEmpty()) {
			return false;
		}

		List<String> teacherNoList = teacherList.stream().map(SimpleTeacher::getTeacherNo).collect(Collectors.toList());
		// Existing rows are looked up by teacher number within the tenant to recover their ids,
		// which are the user ids as well.
		Map<String, SimpleTeacher> accountMap = getAccountTeacherMap(teacherNoList, currentUser.getTenantId());

		List<UserDTO> userList = new ArrayList<>();
		teacherList.forEach(
			teacher -> {
				SimpleTeacher oldTeacher = accountMap.get(teacher.getTeacherNo());

				// The entity takes the existing id so that the update by id targets the stored
				// row. Audit fields are set here because the entity was newly built from a sheet
				// row.
				teacher.setId(oldTeacher.getId());
				teacher.setUpdateTime(new Date());
				teacher.setUpdateUser(currentUser.getUserId());
				
				UserDTO user = new UserDTO();
				user.setId(oldTeacher.getId());
				user.setRealName(teacher.getTeacherName());
				user.setName(teacher.getTeacherName());
				user.setPhone(teacher.getPhone());
				if (StrUtil.isNotBlank(teacher.getSex())) {
					user.setSex(Integer.parseInt(teacher.getSex()));
				}
				user.setUpdateUser(currentUser.getUserId());
				user.setUpdateTime(DateUtil.now());
				user.setDeptId(teacher.getDeptId() + ""); // 导入只能修改主部门
				// The original department is given the new main department value, not the stored
				// one, because the stored row's department is not read here.
				user.setOriginalDept(teacher.getDeptId() + "");
				user.setAccount(teacher.getTeacherNo());
				userList.add(user);
			});
		// All users in the batch are updated in one remote call. The teacher rows are written only
		// if it succeeds.
		R userR = userClient.updateBatchUser(userList, currentUser.getTenantId());
		if (userR.isSuccess()) {
			updateTeacherListAndCacheById(teacherList);
			return Boolean.TRUE;
		}
		throw new ServiceException("更新用户信息失败");
	}

	@Transactional
	public boolean dealSaveBatch(List<SimpleTeacher> teacherList, BladeUser currentUser) {

		if (teacherList != null && teacherList.size() > 0) {
			saveTeacherList(teacherList, currentUser);
		}
		return Boolean.TRUE;
	}

	@Transactional
	public boolean dealUpdateBatch(List<SimpleTeacher> teacherList, BladeUser currentUser) {

		if (teacherList != null && teacherList.size() > 0) {
			updateTeacherList(teacherList, currentUser);
		}
		return Boolean.TRUE;
	}

	private boolean saveTeacherListAndCache(List<SimpleTeacher> list) {
		// After the batch insert, the rows are read back by teacher number so the cache entries
		// carry stored values. Blank numbers are left out of both the query and the cache map.
		boolean save = saveBatch(list);
		if (save) {
			List<String> noList = new ArrayList<>();
			list.forEach(teacher -> {
				if (StrUtil.isNotBlank(teacher.getTeacherNo())) {
					noList.add(teacher.getTeacherNo());
				}
			});
			Map<Object, Object> map = new HashMap<>();
			List<SimpleTeacher> storedTeacherList = this.list(Wrappers.<SimpleTeacher>lambdaQuery().in(SimpleTeacher::getTeacherNo, noList));
			storedTeacherList.forEach(
				teacher -> {
					if (StrUtil.isNotBlank(teacher.getTeacherNo())) {
						map.put(teacher.getTeacherNo(), getTeacherCache(teacher));
					}
				}
			);
			BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
			// One multi-field write refreshes every entry of the batch in the teacher-number hash
			// at once.
			bladeRedis.hMset(CacheConstant.IMPORT_TEACHER_NO_TEACHER, map);
		}
		return save;
	}

	private boolean updateTeacherListAndCacheById(List<SimpleTeacher> list) {
		// After the batch update, the rows are re-read by id so the cache reflects what was
		// stored. Only teachers with a non-blank number contribute ids.
		boolean save = updateBatchById(list);
		if (save) {
			List<Long> idList = new ArrayList<>();
			list.forEach(teacher -> {
				if (StrUtil.isNotBlank(teacher.getTeacherNo())) {
					idList.add(teacher.getId());
				}
			});
			Map<Object, Object> map = new HashMap<>();
			List<SimpleTeacher> storedTeacherList = this.list(Wrappers.<SimpleTeacher>lambdaQuery().in(SimpleTeacher::getId, idList));
			storedTeacherList.forEach(
				teacher -> {
					if (StrUtil.isNotBlank(teacher.getTeacherNo())) {
						map.put(teacher.getTeacherNo(), getTeacherCache(teacher));
					}
				}
			);
			BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
			bladeRedis.hMset(CacheConstant.IMPORT_TEACHER_NO_TEACHER, map);
		}
		return save;
	}

	/**
	 * Returns stored teachers of the tenant whose numbers are in the list, keyed by teacher
	 * number. If a number appears on more than one row, the last row read wins.
	 */
	private Map<String, SimpleTeacher> getAccountTeacherMap(List<String> accountList, String tenantId) {
		Map<String, SimpleTeacher> map = new HashMap<>();
		List<SimpleTeacher> teacherList = this.list(Wrappers.<SimpleTeacher>lambdaQuery().eq(SimpleTeacher::getTenantId, tenantId).in(SimpleTeacher::getTeacherNo, accountList));
		if (teacherList != null && teacherList.size() > 0) {
			teacherList.forEach(s -> {
				map.put(s.getTeacherNo(), s);
			});
		}
		return map;
	}
}
