-- 範例用戶端憑證 (OU=EXAMPLE CLIENT) 可呼叫 sayHello
REPLACE INTO cert_info VALUES (1, 'EXAMPLE CLIENT', 0);
REPLACE INTO webservice_info VALUES (1, 'HelloWebService.sayHello', 0);
REPLACE INTO cert_ws_auth VALUES (1, 1, 0);
