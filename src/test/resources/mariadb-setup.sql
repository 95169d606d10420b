-- The account and database the code names (OverallPOSAccess, DBConnectionPool, pool_* defaults).
ALTER USER root@localhost IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('password');
CREATE USER IF NOT EXISTS root@'127.0.0.1' IDENTIFIED BY 'password';
GRANT ALL ON *.* TO root@'127.0.0.1' WITH GRANT OPTION;
CREATE DATABASE IF NOT EXISTS OVERALL_POS_DB;
