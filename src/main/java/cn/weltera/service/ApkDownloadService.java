package cn.weltera.service;

/**
 * 下载apk (banner 和网页里的下载链接) 并安装：与 UpdateService 相同，读取 "URL" extra
 */
public class ApkDownloadService extends UpdateService {
}
