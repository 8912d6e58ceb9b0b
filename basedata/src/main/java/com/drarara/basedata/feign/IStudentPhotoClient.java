/*
 * Reads and saves a student's photo data in the drarara-basedata service. One GET fetches the
 * StudentPhoto by id. Another returns only a path string for the given id and photo type. A POST
 * sends a StudentPhoto as JSON to save or update it.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentPhoto;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IStudentPhotoClient {

    String API_PREFIX = "/client";
    String PHOTO = API_PREFIX + "/student-photo";
    String PHOTO_PATH = API_PREFIX + "/student-photo-path";
    /**
     * The save path is /student-save-update, so the server mapping has to use that exact string.
     */
    String PHOTO_SAVE_UPDATE = API_PREFIX + "/student-save-update";

    @GetMapping (PHOTO)
    R<StudentPhoto> getStudentPhoto(@RequestParam("id") Long id);

    /**
     * 根据学生Id和照片类型查询学生照片路径
     *
     * @param id
     * @param photoType
     * @return
     */
    @GetMapping (PHOTO_PATH)
    R<String> getStudentPhotoByPhotoType(@RequestParam("id") Long id, @RequestParam("photoType") String photoType);

    @PostMapping(PHOTO_SAVE_UPDATE)
    R saveOrUpdate(@RequestBody StudentPhoto studentPhoto);
}
