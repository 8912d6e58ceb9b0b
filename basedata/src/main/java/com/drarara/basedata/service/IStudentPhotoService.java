package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.vo.StudentPhotoVO;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学生证件照 服务类
 */
public interface IStudentPhotoService extends IService<StudentPhoto> {

	/**
	 * The page argument carries the page number and size, and the VO supplies the filter values.
	 */
	IPage<StudentPhotoVO> queryAdminPage(IPage<StudentPhotoVO> page,
										 StudentPhotoVO vo);

	//根据学生id 查询证件照数据
	StudentPhoto queryByStudentId(Long studentId);

	//根据学生id 提交证件照数据
	Boolean submitByStudentId(StudentPhoto studentPhoto) ;

	// 根据studentId集合删除证件照
	Boolean removeByStudentIdColl(Collection<Long> studentIds);

	/**
	 * Returns a String-to-String map rather than a boolean. importStudentPhotoAdminNew has the
	 * same signature.
	 */
	Map<String,String> importStudentPhotoAdmin(MultipartFile file, String deptId, String operator);

	//优化 解压文件
	Map<String,String> importStudentPhotoAdminNew(MultipartFile file, String deptId, String operator);

	/**
	 * Same parameter and return types as queryAdminPage.
	 */
	IPage<StudentPhotoVO> selectStudentPhotoPage(IPage<StudentPhotoVO> page, StudentPhotoVO studentPhoto);


    /**
     * One of three saveOrUpdateStudentPhoto overloads. This one takes the fields separately plus
     * the user.
     */
    boolean saveOrUpdateStudentPhoto(String studentNo,Long studentId,String studentPhotoUrl,BladeUser bladeUser);

	/**
	 * 批量发送审核需要更新api和数据登记审批状态。
	 * @param asyncStudnetIdPhotoApiMap 数据中已有审核的证件照ID和云舟后台证件照apiId
	 * @param operator
	 * @param user
	 * @return
	 */
	boolean saveOrUpdateStudentPhotoByBatch(Map<String,String> asyncStudnetIdPhotoApiMap, String operator, BladeUser user);

	/**
	 * 批量导入学生证件照。
	 * @param inputStream 解压后的zip文件输入流
	 * @param deptId
	 * @param operator
	 * @param user
	 * @param zipSize
	 * @param zipName
	 * @param studentNoIdMap
	 * @param datePath
	 */
	void importStudentPhotoByZip(InputStream inputStream,String deptId,String operator,BladeUser user,String zipSize,String zipName,Map<String,Long> studentNoIdMap,String datePath);

	/**
	 * 单个导入学生证件照。
	 * @param file
	 * @param user
	 * @param zipName
	 * @param type
	 * @param studentNoIdMap
	 */
	void importStudentPhotoByOne(MultipartFile file,BladeUser user,String zipName,String type,Map<String,Long> studentNoIdMap);

	/**
	 * 根据学号和证件类型查询证件照路径。
	 * @param studentId
	 * @param photoType 1：证件照 2：寝室照 3：寝室内景照
	 * @return
	 */
	String getStudentPhotoByType(Long studentId,String photoType);

	/**
	 * This overload takes a ready StudentPhoto entity, and Java picks the overload by argument
	 * type.
	 */
	boolean saveOrUpdateStudentPhoto(StudentPhoto studentPhoto);

	/**
	 * Deprecated, so calls still compile but the compiler warns. Prefer the other two overloads.
	 */
	@Deprecated
	boolean saveOrUpdateStudentPhoto(StudentDTO studentDTO,BladeUser user);

	/**
	 * 同步证件照数据
	 * @return
	 */
    boolean syncStudentPhotoV2();


	/**
	 * Each row is a String-to-String map, and both photoType and ispass are Strings.
	 */
	List<Map<String,String>> queryExportList(StudentPhotoVO studentPhoto, String photoType,String ispass);

}
