package cn.selnorex.ota.interfaces;

/**
 * OTA 升级接口
 */
public interface PMOtaCall
{
    /**
     * 升级固件 (及字库, 配置文件); 空路径跳过
     */
    void update(String mac, String otaUpdateFile, String bleFwVer, String nortaFontFile1, String nortaFontFile2,
                String nortaFontFile3, String otaConfigFile, IUpdateProgressCallBack progressCallBack);

    /**
     * Apollo 系列升级, 参数含义同 MBluetooth.updateApollo
     */
    void updateApollo(String mac, String bleName, String bleFwVer, String[] otaFiles, String nortaFontFile1,
                      String nortaFontFile2, IUpdateProgressCallBack progressCallBack);

    /**
     * 按字节数组升级 (图片等), 参数含义同 MBluetooth.updateImage
     */
    void updateImage(String mac, byte[] newImg, byte[] nortaFontFile1, byte[] nortaFontFile2,
                     IUpdateProgressCallBack progressCallBack);
}
