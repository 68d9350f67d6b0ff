/*
 * Copies the file path, size and creation time of a picked PDF item into a new MediaItemBean; its
 * other fields are left as a new bean has them.
 */
package mapper;

import com.normerio.raffaele.picker.file.ui.bean.PdfItemBean;
import com.normerio.raffaele.picker.interfaces.bean.MediaItemBean;

/**
 * A picked PDF as the pickers report files.
 */
public final class PdfMapper {
    private PdfMapper() {
    }

    public static MediaItemBean map(PdfItemBean item) {
        MediaItemBean bean = new MediaItemBean();
        bean.setFile(item.getFilePath());
        bean.setSize(item.getSize());
        bean.setCreateTime(item.getCreateTime());
        return bean;
    }
}
