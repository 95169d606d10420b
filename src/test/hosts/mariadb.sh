# MariaDB for the database tests: a fresh datadir under $TEST_RUN, served on
# 127.0.0.1:3306, set up by src/test/resources/mariadb-setup.sql (root/password, OVERALL_POS_DB).
mkdir -p "$TEST_RUN/mariadb"
mariadb-install-db --no-defaults --user=root --datadir="$TEST_RUN/mariadb" --auth-root-authentication-method=socket >"$TEST_RUN/mariadb.log" 2>&1
mariadbd --no-defaults --user=root --datadir="$TEST_RUN/mariadb" --socket="$TEST_RUN/mysql.sock" --port=3306 \
    --bind-address=127.0.0.1 --pid-file="$TEST_RUN/mariadbd.pid" >>"$TEST_RUN/mariadb.log" 2>&1 &
echo $! >"$TEST_RUN/mariadb.pid"
for i in $(seq 60); do
    mariadb-admin --socket="$TEST_RUN/mysql.sock" ping >/dev/null 2>&1 && break
    sleep 0.5
done
mariadb --socket="$TEST_RUN/mysql.sock" <src/test/resources/mariadb-setup.sql
