-- TraceAccessInfoImpl 所用的表: 憑證、web service、憑證授權及存取紀錄
CREATE DATABASE IF NOT EXISTS dcoc;
USE dcoc;
CREATE TABLE IF NOT EXISTS cert_info (cert_id BIGINT PRIMARY KEY, org_unit VARCHAR(255) NOT NULL, cert_status INT NOT NULL);
-- ws_name: 方法名稱, 或 前置名稱.方法名稱 (如 HelloWebService.sayHello)
CREATE TABLE IF NOT EXISTS webservice_info (webservice_id BIGINT PRIMARY KEY, ws_name VARCHAR(255) NOT NULL, ws_status INT NOT NULL);
CREATE TABLE IF NOT EXISTS cert_ws_auth (cert_id BIGINT NOT NULL, webservice_id BIGINT NOT NULL, auth_status INT NOT NULL, PRIMARY KEY (cert_id, webservice_id));
CREATE TABLE IF NOT EXISTS ws_access_log (cert_id BIGINT, webservice_id BIGINT, access_time DATETIME, access_result INT, TERMINAL VARCHAR(64), RES_TIME VARCHAR(20));
