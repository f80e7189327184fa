package com.eldanex.community.bean;

/**
 * @ClassName: IEventCapacity
 * @Description: 自带发送事件能力的接口
 */
public interface IEventCapacity {
    /**
     * 用来发送事件
     * @param o 任何希望被作为事件发送出去的对象。建议用什么类型，就用什么类型。不要一律用Object
     */
    void postEvent(Object o);
}
