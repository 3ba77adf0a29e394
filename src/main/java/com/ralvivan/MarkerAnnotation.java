package com.ralvivan;

/**
 * MarkerAnnotation的注解声明定义
 * <p>
 * 未声明RUNTIME保留策略，即采用默认的CLASS保留策略。
 * </p>
 */
@interface MarkerAnnotation {}
