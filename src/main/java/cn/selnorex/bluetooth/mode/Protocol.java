/*
 * Pairs an int type with content objects given as varargs; getContentArray returns the stored
 * array itself, so changes to it are shared.
 */
package cn.selnorex.bluetooth.mode;

/**
 * 组合协议中的一项: 类型与内容 (见 ProtocolCodec)
 */
public class Protocol
{
    private int type;
    private Object[] contentArray;

    public Protocol(int type, Object... contentArray)
    {
        this.type = type;
        this.contentArray = contentArray;
    }

    public int getType()
    {
        return type;
    }

    public Object[] getContentArray()
    {
        return contentArray;
    }
}
