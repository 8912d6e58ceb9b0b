/*
 * Validates rows of a spreadsheet that moves students into classes and passes accepted rows, with
 * a class map, to the simple student service for saving. The constructor reads majorsList and
 * classList from the caller's map, then afterInit loads the tenant's student-number-to-id map and
 * calls getMapData, which builds the class lookup maps and empties both source lists.
 * verifyHandler resolves each row's student number to an id and checks that the class name exists.
 * It then requires a class with that name under the student's major and writes both ids onto the
 * row.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.excel.template.SimStuClassEditTemplate;
import com.drarara.basedata.service.ISimpleStudentService;
import com.drarara.basedata.vo.SimpleStudentVO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;

/**
 * 简单学生列表数据导入的读取类
 *
 */
public class SimStuclassEditTemplateReadListener extends ExcelTemplateReadListenerV1<SimStuClassEditTemplate> {
	private ISimpleStudentService simpleStudentService;  //学生service
	private List<Major> majorsList;    //专业列表
	private List<com.drarara.basedata.entity.Class> classList;  //班级列表

	/**
	 * Class name to id; used only to check that a name exists, so with repeated names the last id
	 * put is kept.
	 */
	private Map<String, Long> classNameMap;   //班级名称MAP
	/**
	 * Key majorId_className to class id, e.g. major 12 and class C1 give "12_C1".
	 */
	private Map<String, Long> classMap;    //班级MAP
	/**
	 * Map built by getMapData holding classMap under "classMap", passed to the service on save.
	 */
	private Map<String, Object> mapData;    //map

	private Map<String, Long> allStudentNoAndId = new HashMap<>();  //所有学生学号与id的map
	private Set<String> idNoSetByExcel = new HashSet<>();     //证件号set
	private Set<String> studentNoSetByExcel = new HashSet<>(); //学号set

	public SimStuclassEditTemplateReadListener(BladeUser user, ISimpleStudentService simpleStudentService, Map<String, Object> map) {
		super(user);
		//初始化属性值
		this.simpleStudentService = simpleStudentService;
		this.majorsList = (List<Major>)map.get("majorsList");
		this.classList = (List<com.drarara.basedata.entity.Class>)map.get("classList");
		this.afterInit();
	}

	public String getRedisKeyPrefix() {
		return "basedata:SimStuClassEditTemplate:" + this.user.getUserId();
	}

	//初始化学生数据和班级数据
	public void afterInit() {
		this.allStudentNoAndId = BaseCache.getAllStudentNoAndId(this.user.getTenantId());   //学生id与学号Map
		// Must run before verifyHandler, since classNameMap and classMap stay null until
		// getMapData sets them.
		this.mapData = getMapData();
	}

	public void importEnd() {
	}

	/**
	 * 保存导入成功的数据
	*/
	public boolean saveDataBase(List<SimStuClassEditTemplate> successList, BladeUser user) {
		return this.simpleStudentService.SimStuClassEditImportExcel(successList, user,mapData);
	}

	/**
	 * 对每一行的数据进行校验
	*/
	@Override
	public boolean verifyHandler(SimStuClassEditTemplate entity) {
		boolean isSuccess = true;
		Long studentId = null; //studentId赋null
		Long classId = null;    // classID赋null

		//获取学生id
		if (StrUtil.isBlank(entity.getStudentNo())) {    //获取学生代码
			this.setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		} else {
			studentId = this.allStudentNoAndId.get(entity.getStudentNo());   //获取该同学所在id
			if (studentId != null) {
				entity.setStudentId(studentId); //有id则设置学生id
			} else {
				this.setErrorMessage(entity, "[学号]未查到对应学生信息;");
				isSuccess = false;
			}
		}

		//获取班级id
		if (StrUtil.isBlank(entity.getClassName()) || !this.classNameMap.containsKey(entity.getClassName())) {
			//班级名称为空或班级名称不在班级名称Map中
			this.setErrorMessage(entity, "[班级]该班级不存在;");
			isSuccess = false;
		} else if (studentId != null) {
			// Only reached when the student was found, with one service lookup per row; the
			// student's major id joined with the class name must be a classMap key, so a class of
			// the same name under another major is rejected.
			SimpleStudentVO vo = simpleStudentService.querySimpleStudentById(studentId);    //根据学生id获取学生显示信息（用于获取对应专业id）

			String majorIdAndClassName = vo.getMajorId() + "_" + entity.getClassName();   //专业id_班级名称
			if (!this.classMap.containsKey(majorIdAndClassName)) {
				this.setErrorMessage(entity, "[班级]该班级和学生专业不匹配;");
				isSuccess = false;
			} else {
				classId = this.classMap.get(majorIdAndClassName);
			}
		}

		//验证不通过直接返回,如果验证通过将studentId和classId维护上
		if (isSuccess) {
			entity.setStudentId(studentId);
			entity.setClassId(classId);
		}

		return isSuccess;

	}

	/**
	 * 批量更新时候需要用到
	*/
	public Map<String, Object> getMapData() {
		Map<String, Object> map = new HashMap<>();

		//获取专业id和专业名称关系
		Map<Long, String> majorIdMap = new HashMap<>();
		if (this.majorsList != null && this.majorsList.size() > 0) {
			this.majorsList.forEach(major -> majorIdMap.put(major.getId(), major.getMajorName()));
			this.majorsList.clear();
		}

		//获取班级名称/“专业id+班级名称”和班级id的关系
		this.classMap = new HashMap<>();
		this.classNameMap = new HashMap<>();
		if (this.classList != null && this.classList.size() > 0) {
			this.classList.forEach(aClass -> {
				this.classMap.put(aClass.getMajorId() + "_" + aClass.getClassName(), aClass.getId());
				this.classNameMap.put(aClass.getClassName(), aClass.getId());
			});
			// The caller's list objects are emptied here, so the map passed to the constructor no
			// longer holds the classes afterwards.
			classList.clear();
		}
		map.put("classMap", this.classMap);

		return map;
	}

}
