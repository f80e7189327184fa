/*
 * Maps a record bean to a BaseRecord whose modid matches the bean's type, so getParams can turn it
 * into request parameters.
 */
package com.eldanex.live.sdk.recordbean;

public class RecordBeanFactory {

    /**
     * Checks the four bean classes by instanceof, and each branch wraps the same object without
     * copying it. A null argument or any other type returns null, so callers must check before
     * calling getParams. The wrapper's modid is set here whether or not the bean's own modid was
     * set through its Builder.
     */
    public static BaseRecord createRecordBean(Object object){

        if (object instanceof SelectSingRecordBean){
            SelectSingRecordBean selectSingRecordBean = (SelectSingRecordBean) object;
            BaseRecord baseRecord = new BaseRecord();
            baseRecord.setModid(KTVRecordConstants.MODID_SELECTSING_RECORD);
            baseRecord.setModule(selectSingRecordBean);
            return baseRecord;
        }else if (object instanceof CutMusicRecordBean){
            CutMusicRecordBean cutMusicRecordBean = (CutMusicRecordBean) object;
            BaseRecord cutMusicRecord = new BaseRecord();
            cutMusicRecord.setModid(KTVRecordConstants.MODID_CUTMUSIC_RECORD);
            cutMusicRecord.setModule(cutMusicRecordBean);
            return cutMusicRecord;
        }else if (object instanceof OpenMicRecordBean){
            OpenMicRecordBean openMicRecordBean = (OpenMicRecordBean) object;
            BaseRecord openMicRecord = new BaseRecord();
            openMicRecord.setModid(KTVRecordConstants.MODID_OPENMIC_RECORD);
            openMicRecord.setModule(openMicRecordBean);
            return openMicRecord;
        }else if (object instanceof KTVShareRecordBean){
            KTVShareRecordBean ktvShareRecordBean = (KTVShareRecordBean) object;
            BaseRecord ktvShareRecord = new BaseRecord();
            ktvShareRecord.setModid(KTVRecordConstants.MODID_SHARE_RECORD);
            ktvShareRecord.setModule(ktvShareRecordBean);
            return ktvShareRecord;
        }

        return null;
    }
}
