/*
 * Converts a temporary photo storage entity into its view object by a plain property copy alone.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.ResourcesTemp;
import com.drarara.basedata.vo.ResourcesTempVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 临时存储照片表 Wrapper接口实现
 */
public class ResourcesTempWrapper extends BaseEntityWrapper<ResourcesTemp, ResourcesTempVO> {

    public static ResourcesTempWrapper build() {
        return new ResourcesTempWrapper();
    }

    @Override
    public ResourcesTempVO entityVO(ResourcesTemp resourcesTemp) {
        // requireNonNull makes a failed copy fail fast with NullPointerException instead of
        // returning null.
        ResourcesTempVO resourcesTempVO = Objects.requireNonNull(BeanUtil.copy(resourcesTemp, ResourcesTempVO.class));

        return resourcesTempVO;
    }

}
